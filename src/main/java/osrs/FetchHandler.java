package osrs;

import java.net.URL;

/**
 * Fetches URLs off the caller's thread.
 */
public class FetchHandler {
   Payload fetch(URL url) {
      return new Payload();
   }
}
