package osrs;

/**
 * Spawns projectiles.
 */
public class SpotAnimSpawner {
   static void spawn(int plane, int x, int y, int destX, int destY, int targetIndex, int graphicId, int endHeight, int startHeight, int startCycle, int endCycle, int slope, int distance, int sourceIndex) {
   }
}
