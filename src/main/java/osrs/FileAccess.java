package osrs;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Tells whether a file can be opened to read and write.
 */
public class FileAccess {
   /**
    * Opens the file "rw" and closes it again; a file that fails to open (a directory, say) gives
    * false. The flag is taken and ignored.
    */
   static boolean isAccessible(File file, boolean flag) {
      try {
         new RandomAccessFile(file, "rw").close();
         return true;
      } catch (Exception e) {
         return false;
      }
   }
}
