package osrs;

import java.io.File;

/**
 * Gives the candidate cache directory of each attempt.
 */
public class CacheDirectoryResolver {
   static File resolve(String cacheName, String storeName, int attempt) {
      return new File(HomeDirectory.path + cacheName);
   }
}
