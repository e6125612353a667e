package osrs;

/**
 * The base of the world-map data blocks: the header's fields and the tiles of each plane.
 * <p>
 * One tile, as readTile reads it: for each plane from 0 to planes - 1, a flag byte saying which
 * parts follow, then those parts in this order:
 * <ul>
 * <li>bit 1: the underlay id, an unsigned short (plane 0 only: there is one underlay plane);</li>
 * <li>bit 2: the overlay id, an unsigned short, then the shape byte and the rotation byte;</li>
 * <li>bit 4: the decorations, a count byte, then for each an unsigned short id, a type byte and
 * a rotation byte.</li>
 * </ul>
 * A part left out stays 0 (tileData stays null). A zero byte per plane is an empty tile.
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
      for(int plane = 0; plane < this.planes; ++plane) {
         int flags = buffer.readUnsignedByte();
         if((flags & 1) != 0) {
            this.underlayIds[plane][x][y] = (short)buffer.readUnsignedShort();
         }

         if((flags & 2) != 0) {
            this.overlayIds[plane][x][y] = (short)buffer.readUnsignedShort();
            this.tileShapes[plane][x][y] = buffer.readByte();
            this.tileRotations[plane][x][y] = buffer.readByte();
         }

         if((flags & 4) != 0) {
            TileData[] decorations = new TileData[buffer.readUnsignedByte()];
            for(int i = 0; i < decorations.length; ++i) {
               decorations[i] = new TileData(buffer.readUnsignedShort(), buffer.readByte(), buffer.readByte());
            }

            this.tileData[plane][x][y] = decorations;
         }
      }

   }
}
