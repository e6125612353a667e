package osrs;

/**
 * Places locs on tiles; also keeps the login stage.
 */
public class LocPlacer {
   static int stage;

   /** Puts the loc in the layer of the tile, replacing the one there; id -1 clears the layer. */
   static void place(ItemSpawner world, int plane, int x, int y, int layer, int id, int type, int rotation, int mask, String[] ops, int unused, int unused2) {
      world.locs[plane][x][y][layer] = id == -1?null:new LocObject(id, type, rotation, ops);
   }

   static void setStage(int stage) {
      LocPlacer.stage = stage;
   }
}
