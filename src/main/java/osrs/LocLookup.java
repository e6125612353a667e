package osrs;

/**
 * Finds the loc of a tile's layer; also holds the cache directory names.
 */
public class LocLookup {
   static String[] cacheDirectoryNames;

   static LocObject findLoc(ItemSpawner world, int plane, int x, int y, int layer) {
      return world.locs[plane][x][y][layer];
   }
}
