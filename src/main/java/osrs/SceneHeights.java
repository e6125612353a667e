package osrs;

/**
 * The ground height at a point of the scene.
 */
public class SceneHeights {
   /**
    * Interpolates the heights of the four corners of the tile under the point (128 units a tile).
    * For example, halfway between corners of height 0 and 100 gives 50.
    */
   static int getHeight(ItemSpawner world, int localX, int localY, int plane) {
      int[][] heights = world.tileHeights[plane];
      int x = localX >> 7;
      int y = localY >> 7;
      int fractionX = localX & 127;
      int fractionY = localY & 127;
      int south = heights[x][y] * (128 - fractionX) + heights[x + 1][y] * fractionX >> 7;
      int north = heights[x][y + 1] * (128 - fractionX) + heights[x + 1][y + 1] * fractionX >> 7;
      return south * (128 - fractionY) + north * fractionY >> 7;
   }
}
