package osrs;

import java.io.File;

/**
 * The cache directory and the data and master index files opened in it.
 */
public class CacheStorage {
   static File directory;
   static CacheFile dataFile;
   static CacheFile masterIndexFile;
}
