package osrs;

/**
 * Places locs on tiles; also keeps the login stage.
 */
public class LocPlacer {
   static int stage;
   
   static void place(ItemSpawner world, int plane, int x, int y, int layer, int id, int type, int rotation, int mask, String[] ops, int unused, int unused2) {
   }
   
   static void setStage(int stage) {
      LocPlacer.stage = stage;
   }
}
