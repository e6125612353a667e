package osrs;

/**
 * Attaches a loc to an actor.
 */
public class NpcSpawner {
   /** The actor carries the loc, placed at the tile, from startCycle to endCycle. */
   static void attach(int plane, int x, int y, int type, int rotation, int layer, int startCycle, int endCycle, int id, byte offsetX, byte offsetY, short height, byte scale, Actor actor) {
      actor.attachedLoc = new LocObject(id, type, rotation, null);
      actor.attachX = x;
      actor.attachY = y;
      actor.attachStartCycle = startCycle;
      actor.attachEndCycle = endCycle;
      actor.attachOffsetX = offsetX;
      actor.attachOffsetY = offsetY;
      actor.attachHeight = height;
      actor.attachScale = scale;
   }
}
