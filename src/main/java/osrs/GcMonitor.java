package osrs;

import java.lang.management.GarbageCollectorMXBean;

/**
 * The garbage collector bean that the load is sampled from.
 */
public class GcMonitor {
   static GarbageCollectorMXBean collector;
}
