package osrs;

import net.runelite.api.SpritePixels;

/**
 * A sprite: its size and its pixels' colours.
 */
public class Sprite implements SpritePixels {
   int width;
   int height;
   int[] pixels;
}
