package osrs;

/**
 * Writes error reports to standard error.
 */
public class ErrorLogger {
   static void report(String message, Throwable throwable) {
      System.err.println("error: " + message);
      if(throwable != null) {
         throwable.printStackTrace();
      }
   }
}
