package osrs;

/**
 * The base of the world-map data blocks: the header's fields and the tiles of each plane.
 */
public abstract class MapBaseX {
   /** The x of the zone base that map updates are relative to. */
   static int baseX;
   int minPlane;
   int planes;
   int originX;
   int originY;
   int mapX;
   int mapY;
   int groupId;
   int fileId;
   short[][][] underlayIds;
   short[][][] overlayIds;
   byte[][][] tileShapes;
   byte[][][] tileRotations;
   TileData[][][][] tileData;
   
   abstract void decode(Buffer buffer);
   
   void readTile(int x, int y, Buffer buffer) {
   }
}
