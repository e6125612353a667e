/*
 * Tests map block decoding: MapRegion and TerrainRegion each read a header, which must carry their
 * own flag type, then decode a block whose type id and leading coordinates must match that header,
 * or an IllegalStateException is thrown. Buffers are built by put from a letter string and rewound
 * to position 0 before any reader sees them. Equality and hashCode follow the header contents, and
 * kinds checks the fixed kind tables and sizes.
 */
package osrs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MapBlockTest {
   /** Writes each value as a byte (b), short (s) or int (i), as w names it. */
   static Buffer put(Buffer buffer, String w, int... v) {
      for(int i = 0; i < v.length; ++i) {
         // One letter of w per value, so w must be at least as long as v; any letter other than b
         // or s writes an int.
         if(w.charAt(i) == 'b') {
            buffer.writeByte(v[i]);
         } else if(w.charAt(i) == 's') {
            buffer.writeShort(v[i]);
         } else {
            buffer.writeInt(v[i]);
         }
      }

      return buffer;
   }

   /** A region header: map 2,3, region regionX,4. */
   static MapRegion region(int type, int planes, int regionX) {
      // Seven bytes, four shorts and two ints make exactly the 23 bytes allocated.
      Buffer buffer = put(new Buffer(23), "bbbssbbssbbii", type, 0, planes, 0, 0, 0, 0, 2, 3, regionX, 4, 1, 2);
      // Writing advanced the position, so it is rewound for readHeader.
      buffer.position = 0;
      MapRegion region = new MapRegion();
      region.readHeader(buffer);
      return region;
   }

   static Buffer block(String w, int... v) {
      Buffer buffer = put(new Buffer(4200), w, v);
      buffer.position = 0;
      return buffer;
   }

   @Test
   void regionBlockDecodesEveryTileIntoItsPlanes() {
      MapRegion region = region(FlagType.HEADER.id, 5, 3);
      // tile 24,32: plane 0 underlay 7 and decoration 300; tile 31,39: plane 3 overlay 9
      Buffer buffer = put(new Buffer(300), "bbbbbbsbsbbbbb", ArchiveType.TILES.id, 2, 3, 3, 4, 5, 7, 1, 300, 10, 2, 0, 0, 0);
      // Skips 62 * 4 + 3 = 251 bytes, left as zero, between the two written tiles.
      buffer.position += 62 * 4 + 3;
      put(buffer, "bsbb", 2, 9, 5, 3);
      int end = buffer.position;
      buffer.position = 0;
      region.decode(buffer);
      // Ending exactly at end shows decode read the written bytes and stopped there.
      assertEquals(end, buffer.position);
      // The header asked for 5 planes, yet the decoded region holds 4.
      assertEquals(4, region.planes);
      assertEquals(4, region.overlayIds.length);
      assertEquals(7, region.underlayIds[0][24][32]);
      TileData decoration = region.tileData[0][24][32][0];
      assertEquals(300, decoration.id);
      assertEquals(10, decoration.type);
      assertEquals(2, decoration.rotation);
      // The decoration lives only on plane 0; the same tile on plane 3 keeps a null entry.
      assertNull(region.tileData[3][24][32]);
      assertEquals(9, region.overlayIds[3][31][39]);
      assertEquals(5, region.tileShapes[3][31][39]);
      assertEquals(3, region.tileRotations[3][31][39]);
      assertEquals(0, region.overlayIds[2][31][39]);
      // The region Y is the 4 that region() writes into every header.
      assertEquals(4, MapRegion.getRegionY(region, 0));
   }

   @Test
   void terrainBlockDecodesXMajor() {
      Buffer header = put(new Buffer(21), "bbbssssii", FlagType.TERRAIN.id, 0, 1, 0, 0, 2, 3, 0, 0);
      header.position = 0;
      TerrainRegion terrain = new TerrainRegion();
      terrain.readHeader(header);
      Buffer buffer = put(new Buffer(4200), "bbb", ArchiveType.TERRAIN.id, 2, 3);
      buffer.position += 64;
      put(buffer, "bs", 1, 7);
      // After 64 skipped bytes the first entry lands at [1][0], so the second index advances once
      // per 64 entries; the total skip of 4094 puts the second entry at [63][63].
      buffer.position += 4094 - 64;
      put(buffer, "bsbb", 2, 9, 5, 3);
      int end = buffer.position;
      buffer.position = 0;
      terrain.decode(buffer);
      assertEquals(end, buffer.position);
      assertEquals(7, terrain.underlayIds[0][1][0]);
      assertEquals(9, terrain.overlayIds[0][63][63]);
      TerrainRegion same = new TerrainRegion();
      header.position = 0;
      same.readHeader(header);
      // Two regions read from the same header are equal and hash alike; a MapRegion header does
      // not equal a TerrainRegion one.
      assertEquals(terrain, same);
      assertEquals(terrain.hashCode(), same.hashCode());
      assertNotEquals(terrain, region(FlagType.HEADER.id, 1, 3));
   }

   @Test
   void blocksAreCheckedAndCompared() {
      // Each reader rejects the other's flag type in its header.
      assertThrows(IllegalStateException.class, () -> region(FlagType.TERRAIN.id, 1, 3));
      assertThrows(IllegalStateException.class, () -> new TerrainRegion().readHeader(block("b", FlagType.HEADER.id)));
      MapRegion region = region(FlagType.HEADER.id, 1, 3);
      // Each decode changes one value of an otherwise valid block: the type id, then one
      // coordinate, then another, and each is rejected.
      assertThrows(IllegalStateException.class, () -> region.decode(block("bbbbb", ArchiveType.TERRAIN.id, 2, 3, 3, 4)));
      assertThrows(IllegalStateException.class, () -> region.decode(block("bbbbb", ArchiveType.TILES.id, 2, 9, 3, 4)));
      assertThrows(IllegalStateException.class, () -> region.decode(block("bbbbb", ArchiveType.TILES.id, 2, 3, 3, 5)));
      TerrainRegion terrain = new TerrainRegion();
      // A new TerrainRegion, which has read no header, still rejects the wrong type id and a
      // mismatched coordinate.
      assertThrows(IllegalStateException.class, () -> terrain.decode(block("bbb", ArchiveType.TILES.id, 0, 0)));
      assertThrows(IllegalStateException.class, () -> terrain.decode(block("bbb", ArchiveType.TERRAIN.id, 0, 1)));
      MapRegion same = region(FlagType.HEADER.id, 2, 3);
      // Plane counts 1 and 2 compare equal, but region X 3 and 4 do not, so equality ignores the
      // plane count.
      assertEquals(region, same);
      assertEquals(region.hashCode(), same.hashCode());
      assertNotEquals(region, region(FlagType.HEADER.id, 1, 4));
   }

   @Test
   void kinds() {
      MapIconType[] icons = TerrainRegion.allKinds();
      assertEquals(137, icons.length);
      for(int i = 0; i < icons.length; ++i) {
         // Each of the 137 kinds has an id equal to its index.
         assertEquals(i, icons[i].id);
      }

      assertArrayEquals(new ZoneKind[]{ZoneKind.PRIMARY, ZoneKind.SECONDARY, ZoneKind.TERTIARY}, ZoneBase.getKinds());
      assertEquals(4096, SceneSize.SIZE_64.area());
      assertEquals(3, LoadLevel.DEFAULT.getLevel());
   }
}
