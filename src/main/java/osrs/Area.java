package osrs;

/**
 * A world-map area that maps coordinates between two spaces.
 */
public interface Area {
   Location toWorldCoord(int x, int y);

   boolean containsWorldTile(int plane, int x, int y);

   void decode(Buffer buffer);

   int[] toLocalCoords(int plane, int x, int y);

   void clampBounds(Bounds bounds);

   boolean containsChunk(int x, int y);
}
