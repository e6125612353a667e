package osrs;

/**
 * Bytes fetched from a URL.
 */
public class Payload {
   byte[] data;
   
   boolean isDone() {
      return true;
   }
}
