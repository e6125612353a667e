package osrs;

/**
 * The world: the scene's plane and size, its ground items, graphics objects, players and NPCs.
 */
public class ItemSpawner {
   int plane;
   int sizeX = 104;
   int sizeY = 104;
   NodeDeque[][][] groundItems = new NodeDeque[4][104][104];
   NodeDeque graphicsObjects = new NodeDeque();
   Actor[] players = new Actor[2048];
   Npc[] npcs = new Npc[65536];
   
   static void spawn(int plane, int x, int y, int id, int quantity) {
   }
}
