package osrs;

/**
 * Attaches a loc to an actor.
 */
public class NpcSpawner {
   static void attach(int plane, int x, int y, int type, int rotation, int layer, int startCycle, int endCycle, int id, byte offsetX, byte offsetY, short height, byte scale, Actor actor) {
   }
}
