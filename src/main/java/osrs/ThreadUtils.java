/*
 * Wraps Thread.sleep, passing its InterruptedException on to the caller.
 */
package osrs;

/**
 * Thread helpers.
 */
public class ThreadUtils {
   static void sleep(long millis) throws InterruptedException {
      Thread.sleep(millis);
   }
}
