package osrs;

/**
 * The world: the scene's plane and size, its tile heights, the locs of each tile by layer, its
 * ground items, graphics objects, projectiles, players and NPCs.
 */
public class ItemSpawner {
   int plane;
   int sizeX = 104;
   int sizeY = 104;
   /** The ground height at each tile corner. */
   int[][][] tileHeights = new int[4][105][105];
   /** The loc of each tile by layer (LocPlacer.place puts them, LocLookup.findLoc reads them). */
   LocObject[][][][] locs = new LocObject[4][104][104][4];
   NodeDeque[][][] groundItems = new NodeDeque[4][104][104];
   NodeDeque graphicsObjects = new NodeDeque();
   NodeDeque projectiles = new NodeDeque();
   Actor[] players = new Actor[2048];
   Npc[] npcs = new Npc[65536];

   static void spawn(int plane, int x, int y, int id, int quantity) {
      SceneEntity item = new SceneEntity();
      item.id = id;
      item.quantity = quantity;
      addItem(plane, x, y, item);
   }

   /** Puts the item last on the tile of the world (CacheLoader.Region). */
   static void addItem(int plane, int x, int y, SceneEntity item) {
      NodeDeque[][][] groundItems = CacheLoader.Region.groundItems;
      if(groundItems[plane][x][y] == null) {
         groundItems[plane][x][y] = new NodeDeque();
      }

      groundItems[plane][x][y].addLast(item);
      TileUpdater.refresh(plane, x, y);
   }
}
