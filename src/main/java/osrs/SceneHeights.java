package osrs;

/**
 * The ground height at a point of the scene.
 */
public class SceneHeights {
   static int getHeight(ItemSpawner world, int localX, int localY, int plane) {
      return 0;
   }
}
