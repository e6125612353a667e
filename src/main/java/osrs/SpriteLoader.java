package osrs;

/**
 * Loads one sprite.
 */
public class SpriteLoader {
   static Sprite load(Archive archive, int id, int frame) {
      return null;
   }
}
