package osrs;

import java.io.IOException;

/**
 * Entries by id over a data file and one index file. Entry id's index record is 8 bytes at id * 8:
 * the entry's offset in the data file and its length, both ints; a length of 0 means no entry.
 * Each write appends the bytes to the data file.
 */
public class ResourceStore {
   final CacheFile dataFile;
   final CacheFile indexFile;

   ResourceStore(CacheFile dataFile, CacheFile indexFile) {
      this.dataFile = dataFile;
      this.indexFile = indexFile;
   }

   public byte[] read(int id) {
      synchronized(this.dataFile) {
         try {
            if(this.indexFile.length() < (long)(id + 1) * 8L) {
               return null;
            }

            byte[] record = new byte[8];
            this.indexFile.seek((long)id * 8L);
            this.indexFile.readFully(record);
            Buffer buffer = new Buffer(record);
            int offset = buffer.readInt();
            int length = buffer.readInt();
            if(length <= 0) {
               return null;
            }

            byte[] data = new byte[length];
            this.dataFile.seek((long)offset);
            this.dataFile.readFully(data);
            return data;
         } catch (IOException e) {
            return null;
         }
      }
   }

   public boolean write(int id, byte[] data, int length) {
      synchronized(this.dataFile) {
         try {
            long offset = this.dataFile.length();
            this.dataFile.seek(offset);
            this.dataFile.write(data, 0, length);
            Buffer record = new Buffer(8);
            record.writeInt((int)offset);
            record.writeInt(length);
            this.indexFile.seek((long)id * 8L);
            this.indexFile.write(record.data, 0, 8);
            return true;
         } catch (IOException e) {
            return false;
         }
      }
   }
}
