package osrs;

/**
 * Loads one sprite: the first frame of the sprite file at group id, file frame.
 */
public class SpriteLoader {
   static Sprite load(Archive archive, int id, int frame) {
      Sprite[] sprites = ByteStream.loadIfAvailable(archive, id, frame);
      return sprites == null?null:sprites[0];
   }
}
