/*
 * Wraps a StorageFile so the stores can seek, write, read and take its length, passing each call
 * straight through; the two buffer sizes are taken but not kept.
 */
package osrs;

import java.io.EOFException;
import java.io.IOException;

/**
 * What the stores read, write and seek through: a StorageFile, unbuffered.
 */
public class CacheFile {
   final StorageFile file;

   CacheFile(StorageFile file, int readBufferSize, int writeBufferSize) {
      this.file = file;
   }

   void seek(long position) throws IOException {
      this.file.seek(position);
   }

   void write(byte[] bytes, int offset, int length) throws IOException {
      this.file.write(bytes, offset, length);
   }

   /**
    * A single read may return fewer bytes than asked for, so this loops until the array is full.
    * It throws EOFException when the file ends before then, and returns at once for an empty
    * array.
    */
   void readFully(byte[] bytes) throws IOException {
      int offset = 0;
      while(offset < bytes.length) {
         int read = this.file.read(bytes, offset, bytes.length - offset);
         if(read < 0) {
            throw new EOFException();
         }

         offset += read;
      }
   }

   long length() throws IOException {
      return this.file.length();
   }
}
