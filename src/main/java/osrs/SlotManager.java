package osrs;

import java.util.ArrayList;

/**
 * The pending and active slots, their timings and the queued tasks.
 */
public class SlotManager {
   static ArrayList pendingSlots = new ArrayList();
   static ArrayList activeSlots = new ArrayList();
   static ArrayList tasks = new ArrayList();
   static int incomingDelay;
   static int incomingTime;
   static int outgoingDelay;
   static int outgoingTime;
}
