/*
 * fetch starts a daemon thread that reads the whole URL and returns the payload at once. The
 * thread sets done after data is set: the bytes on success, or null on an IOException.
 */
package osrs;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches URLs off the caller's thread.
 */
public class FetchHandler {
   Payload fetch(URL url) {
      Payload payload = new Payload();
      Thread thread = new Thread(() -> {
         try(InputStream in = url.openStream()) {
            payload.data = in.readAllBytes();
         } catch(IOException e) {
            payload.data = null;
         }

         payload.done = true;
      });
      thread.setDaemon(true);
      thread.start();
      return payload;
   }
}
