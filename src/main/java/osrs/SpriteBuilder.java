/*
 * Turns the palette-indexed frames that SpriteDecoder holds into colour sprites, one per frame,
 * all with the decoder's width and height, so decode must succeed first.
 */
package osrs;

/**
 * Makes the sprites of the frames that SpriteDecoder decoded last.
 */
public class SpriteBuilder {
   static Sprite[] build() {
      Sprite[] sprites = new Sprite[SpriteDecoder.frames.length];
      for(int frame = 0; frame < sprites.length; ++frame) {
         byte[] indices = SpriteDecoder.frames[frame];
         int[] pixels = new int[indices.length];
         for(int i = 0; i < pixels.length; ++i) {
            // Masking with 255 turns the signed byte into an unsigned palette index, 0..255.
            pixels[i] = SpriteDecoder.palette[indices[i] & 255];
         }

         sprites[frame] = new Sprite(SpriteDecoder.width, SpriteDecoder.height, pixels);
      }

      return sprites;
   }
}
