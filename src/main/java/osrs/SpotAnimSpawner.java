/*
 * Records one projectile's plane, source and destination tiles, target and source indices,
 * graphic, start and end heights, cycle range, slope and distance. spawn copies its arguments one
 * to one into a new instance and queues it on CacheLoader.Region's projectiles.
 */
package osrs;

/**
 * A projectile flying from a source tile to a destination tile; spawn adds one to the world.
 */
public class SpotAnimSpawner extends LinkedNode {
   int plane;
   int sourceX;
   int sourceY;
   int destX;
   int destY;
   int targetIndex;
   int graphicId;
   int endHeight;
   int startHeight;
   int startCycle;
   int endCycle;
   int slope;
   int distance;
   int sourceIndex;

   static void spawn(int plane, int x, int y, int destX, int destY, int targetIndex, int graphicId, int endHeight, int startHeight, int startCycle, int endCycle, int slope, int distance, int sourceIndex) {
      SpotAnimSpawner projectile = new SpotAnimSpawner();
      projectile.plane = plane;
      projectile.sourceX = x;
      projectile.sourceY = y;
      projectile.destX = destX;
      projectile.destY = destY;
      projectile.targetIndex = targetIndex;
      projectile.graphicId = graphicId;
      projectile.endHeight = endHeight;
      projectile.startHeight = startHeight;
      projectile.startCycle = startCycle;
      projectile.endCycle = endCycle;
      projectile.slope = slope;
      projectile.distance = distance;
      projectile.sourceIndex = sourceIndex;
      // Each call queues a new projectile, even when one with the same values is already queued.
      CacheLoader.Region.projectiles.addLast(projectile);
   }
}
