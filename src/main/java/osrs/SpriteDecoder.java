package osrs;

/**
 * Decodes a sprite file's frames for SpriteBuilder.
 */
public class SpriteDecoder {
   static boolean decode(Archive archive, int group, int file) {
      return false;
   }
}
