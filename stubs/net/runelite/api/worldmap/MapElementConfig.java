// Stand-in for the outside API's world-map element type; no registry here serves it.
package net.runelite.api.worldmap;

import net.runelite.api.SpritePixels;

public interface MapElementConfig {
   int getCategory();

   SpritePixels getMapIcon(boolean alternative);
}
