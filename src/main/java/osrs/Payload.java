package osrs;

/**
 * Bytes fetched from a URL.
 */
public class Payload {
   volatile byte[] data;
   volatile boolean done;

   boolean isDone() {
      return this.done;
   }
}
