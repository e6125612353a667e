package osrs;

import net.runelite.api.SpritePixels;

/**
 * A sprite: its size and its pixels' colours (0xRRGGBB), row after row.
 */
public class Sprite implements SpritePixels {
   int width;
   int height;
   int[] pixels;

   Sprite(int width, int height, int[] pixels) {
      this.width = width;
      this.height = height;
      this.pixels = pixels;
   }
}
