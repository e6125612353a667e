package osrs;

import java.lang.management.GarbageCollectorMXBean;

/**
 * The garbage collector bean that the load is sampled from, and the baselines of the last sample.
 */
public class GcMonitor {
   static GarbageCollectorMXBean collector;
   static long lastCollectionTime;
   static long lastSampleTime;
}
