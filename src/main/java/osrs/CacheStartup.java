package osrs;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Opens the files that the cache keeps open.
 */
public class CacheStartup {
   /** Opens the key file, "key.dat" in the chosen cache directory, read-write as ResourceFile.keyFile. */
   static void begin() throws IOException {
      ResourceFile.keyFile = new RandomAccessFile(CacheFileLocator.locate("key.dat"), "rw");
   }
}
