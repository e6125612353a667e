package osrs;

/**
 * Decodes a sprite file's frames for SpriteBuilder. The file holds an unsigned short frame count,
 * an unsigned short width and an unsigned short height (every frame has that size), an unsigned
 * byte palette size, that many palette colours as ints (0xRRGGBB), then for each frame one palette
 * index byte per pixel, row after row.
 */
public class SpriteDecoder {
   static int width;
   static int height;
   static int[] palette;
   static byte[][] frames;

   /**
    * False when the file is absent; otherwise keeps the file's frames until the next decode.
    */
   static boolean decode(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file);
      if(data == null) {
         return false;
      }

      Buffer buffer = new Buffer(data);
      frames = new byte[buffer.readUnsignedShort()][];
      width = buffer.readUnsignedShort();
      height = buffer.readUnsignedShort();
      palette = new int[buffer.readUnsignedByte()];
      for(int i = 0; i < palette.length; ++i) {
         palette[i] = buffer.readInt();
      }

      for(int frame = 0; frame < frames.length; ++frame) {
         frames[frame] = new byte[width * height];
         for(int i = 0; i < frames[frame].length; ++i) {
            frames[frame][i] = buffer.readByte();
         }
      }

      return true;
   }
}
