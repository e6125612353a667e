/*
 * Holds one spawned graphic's id, tile (plane, x, y), height, delay and cycle, all fixed at
 * construction; as a LinkedNode it can sit in a linked queue.
 */
package osrs;

/**
 * A graphics object spawned in the scene.
 */
public class ObjectSpawn extends LinkedNode {
   final int id;
   final int plane;
   final int x;
   final int y;
   final int height;
   final int delay;
   final int cycle;

   ObjectSpawn(int id, int plane, int x, int y, int height, int delay, int cycle) {
      this.id = id;
      this.plane = plane;
      this.x = x;
      this.y = y;
      this.height = height;
      this.delay = delay;
      this.cycle = cycle;
   }
}
