package osrs;

import java.io.File;

/**
 * Gives the candidate cache directory of each attempt: parent + cache directory name + "/" +
 * cacheName + "/" + storeName + "/". Attempts 0 and 1 take the home directory as parent, with the
 * first and the second of LocLookup.cacheDirectoryNames; attempts 2 and 3 do the same under the
 * first of CacheSearchPaths.paths, other than the home directory, that is an existing directory
 * ("" when none is).
 */
public class CacheDirectoryResolver {
   static File resolve(String cacheName, String storeName, int attempt) {
      String parent = HomeDirectory.path;
      if(attempt >= 2) {
         parent = "";
         for(String path : CacheSearchPaths.paths) {
            if(!path.equals(HomeDirectory.path) && new File(path).isDirectory()) {
               parent = path;
               break;
            }
         }
      }

      String name = parent + LocLookup.cacheDirectoryNames[attempt % 2] + "/" + cacheName + "/";
      if(storeName != null) {
         name = name + storeName + "/";
      }

      return new File(name);
   }
}
