package osrs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pending and active slots, their timings and the queued tasks. The active slots are two
 * places, 0 and 1, either of which may be empty (null).
 */
public class SlotManager {
   static ArrayList pendingSlots = new ArrayList();
   static ArrayList activeSlots = new ArrayList(Arrays.asList(null, null));
   static ArrayList tasks = new ArrayList();
   static int incomingDelay;
   static int incomingTime;
   static int outgoingDelay;
   static int outgoingTime;
}
