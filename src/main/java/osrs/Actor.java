package osrs;

/**
 * A player or NPC in the scene; it can carry a loc, placed at a tile, from one cycle to another.
 */
public class Actor {
   int[] pathX = new int[10];
   int[] pathY = new int[10];
   int localX;
   int localY;
   LocObject attachedLoc;
   int attachX;
   int attachY;
   int attachStartCycle;
   int attachEndCycle;
   int attachOffsetX;
   int attachOffsetY;
   int attachHeight;
   int attachScale;
}
