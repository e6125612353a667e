package osrs;

/**
 * Opens the files that the cache keeps open.
 */
public class CacheStartup {
   static void begin() {
   }
}
