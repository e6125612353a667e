package osrs;

import java.io.File;

/**
 * Finds a file in the chosen cache directory.
 */
public class CacheFileLocator {
   static File locate(String name) {
      return new File(CacheStorage.directory, name);
   }
}
