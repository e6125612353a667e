/*
 * Wraps a RandomAccessFile and tracks its file pointer in position, so that a write that would end
 * past maxSize fails with EOFException before any byte is written. seek, write and read each keep
 * position in step with the file.
 */
package osrs;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A random-access file that refuses to grow past its maximum size.
 */
public class StorageFile {
   final RandomAccessFile file;
   final long maxSize;
   /**
    * Mirrors the file pointer. It changes only through seek, write and read, and the size check in
    * write depends on it.
    */
   long position;

   StorageFile(File file, String mode, long maxSize) throws IOException {
      this.file = new RandomAccessFile(file, mode);
      this.maxSize = maxSize;
   }

   void seek(long position) throws IOException {
      this.file.seek(position);
      this.position = position;
   }

   void write(byte[] bytes, int offset, int length) throws IOException {
      // For example, position 90, length 20 and maxSize 100 give 110 > 100, so the write throws. A
      // write ending exactly at maxSize is allowed.
      if(this.position + (long)length > this.maxSize) {
         throw new EOFException();
      }

      this.file.write(bytes, offset, length);
      this.position += (long)length;
   }

   int read(byte[] bytes, int offset, int length) throws IOException {
      int read = this.file.read(bytes, offset, length);
      // At end of file read returns -1, which must not move position.
      if(read > 0) {
         this.position += (long)read;
      }

      return read;
   }

   long length() throws IOException {
      return this.file.length();
   }
}
