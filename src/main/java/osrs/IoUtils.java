/*
 * Moves a RandomAccessFile's pointer to the given byte position.
 */
package osrs;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File helpers.
 */
public class IoUtils {
   static void seek(RandomAccessFile file, long position) throws IOException {
      file.seek(position);
   }
}
