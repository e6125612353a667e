package osrs;

/**
 * Groups of files over a ResourceStore. A group's entry is an unsigned short file count, then an
 * int length for each file, then the files' bytes in order; a file's id is its place in the group.
 */
public class Archive {
   final ResourceStore store;

   public Archive(ResourceStore store) {
      this.store = store;
   }

   public byte[] getFile(int group, int file) {
      byte[] entry = this.store.read(group);
      if(entry == null) {
         return null;
      }

      Buffer buffer = new Buffer(entry);
      int count = buffer.readUnsignedShort();
      if(file < 0 || file >= count) {
         return null;
      }

      int offset = 2 + count * 4;
      for(int i = 0; i < file; ++i) {
         offset += buffer.readInt();
      }

      byte[] data = new byte[buffer.readInt()];
      System.arraycopy(entry, offset, data, 0, data.length);
      return data;
   }
}
