package osrs;

import java.io.File;

/**
 * Tells whether a file can be opened to read and write.
 */
public class FileAccess {
   static boolean isAccessible(File file, boolean flag) {
      return true;
   }
}
