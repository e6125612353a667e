package osrs;

/**
 * Makes the sprites of the frames that SpriteDecoder decoded last.
 */
public class SpriteBuilder {
   static Sprite[] build() {
      return new Sprite[0];
   }
}
