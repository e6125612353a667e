package osrs;

/**
 * The current time.
 */
public class Clock {
   static long millis() {
      return System.currentTimeMillis();
   }
}
