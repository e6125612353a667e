package osrs;

/**
 * A player or NPC in the scene.
 */
public class Actor {
   int[] pathX = new int[10];
   int[] pathY = new int[10];
   int localX;
   int localY;
}
