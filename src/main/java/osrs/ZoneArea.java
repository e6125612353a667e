/*
 * Holds one rectangular tile mapping between a source side (base fields) and a destination side
 * (world fields), read from a buffer. It answers containment and coordinate conversion in either
 * direction. decode fills every field and must run before any query, since the other methods read
 * only those fields. containsChunk tests the source rectangle, and containsWorldTile tests the
 * destination rectangle and the level range. toWorldCoord and toLocalCoords each check their own
 * side first and return null outside it.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Maps a rectangle of 8-tile chunks in one coordinate space, set by baseX, baseY and their chunk
 * offsets, onto another set by worldBaseX, worldBaseY and theirs, over planeSpan levels from plane.
 * Region values count 64 tiles (<< 6), chunk values 8 tiles (<< 3).
 */
@ObfuscatedName("lm")
public final class ZoneArea implements Area {

   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = -1893291229
   )
   private int worldMaxY;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -828001247
   )
   private int baseX;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = -1766889347
   )
   private int worldMinX;
   @ObfuscatedName("af")
   @ObfuscatedGetter(
      intValue = -532819435
   )
   private int maxY;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = 344112399
   )
   private int planeSpan;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -1353964283
   )
   private int baseY;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 286775725
   )
   private int worldBaseY;
   @ObfuscatedName("aq")
   @ObfuscatedGetter(
      intValue = 2138023255
   )
   private int maxX;
   @ObfuscatedName("as")
   @ObfuscatedGetter(
      intValue = -212616909
   )
   private int minY;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = 1449937041
   )
   private int worldMaxX;
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = -1620698785
   )
   private int minX;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -1789200761
   )
   private int worldMinY;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 374769887
   )
   private int plane;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 1856263099
   )
   private int worldBaseX;

   ZoneArea() {
   }

   @Override
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(III)Lnz;",
      garbageValue = "-425070677"
   )
   public final Location toWorldCoord(int x, int y) {
      if(!this.containsChunk(x, y)) {
         return null;
      } else {
         // Adds the destination origin minus the source origin: with baseX 50, minX 2, worldBaseX
         // 40 and worldMinX 1 the source starts at x 3216 and the destination at 2568, so x 3220
         // maps to 2572.
         int coord = (this.worldBaseX << 6) - (this.baseX << 6);
         coord = coord + ((this.worldMinX << 3) - (this.minX << 3));
         int resultX = coord + x;
         coord = (this.worldBaseY << 6) - (this.baseY << 6);
         coord = coord + y + ((this.worldMinY << 3) - (this.minY << 3));
         // The level is not checked on this path, and the result always carries plane, the lowest
         // level of the span.
         return new Location(this.plane, resultX, coord);
      }
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(IIIB)Z",
      garbageValue = "53"
   )
   public final boolean containsWorldTile(int level, int x, int y) {
      // Upper bounds are inclusive and reach 7 past the max chunk's start, so whole 8-tile blocks
      // are covered: worldBaseX 40, worldMinX 1 and worldMaxX 2 accept x from 2568 to 2583. Levels
      // run from plane to plane + planeSpan - 1, so a span of 0 matches nothing.
      return level >= this.plane && level < this.plane + this.planeSpan?x >= (this.worldBaseX << 6) + (this.worldMinX << 3) && x <= (this.worldBaseX << 6) + (this.worldMaxX << 3) + 7 && y >= (this.worldBaseY << 6) + (this.worldMinY << 3) && y <= (this.worldBaseY << 6) + (this.worldMaxY << 3) + 7:false;
   }

   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1542767096"
   )
   public final void decode(Buffer buffer) {
      // Wire order is two level bytes, then each axis as an unsigned short base with min and max
      // chunk bytes: destination X, destination Y, source X, source Y.
      this.plane = Buffer.readUnsignedByte(buffer, (byte)-37);
      this.planeSpan = Buffer.readUnsignedByte(buffer, (byte)-63);
      this.worldBaseX = buffer.readUnsignedShort();
      this.worldMinX = Buffer.readUnsignedByte(buffer, (byte)-88);
      this.worldMaxX = Buffer.readUnsignedByte(buffer, (byte)-103);
      this.worldBaseY = buffer.readUnsignedShort();
      this.worldMinY = Buffer.readUnsignedByte(buffer, (byte)-63);
      this.worldMaxY = Buffer.readUnsignedByte(buffer, (byte)-6);
      this.baseX = buffer.readUnsignedShort();
      this.minX = Buffer.readUnsignedByte(buffer, (byte)1);
      this.maxX = Buffer.readUnsignedByte(buffer, (byte)-1);
      this.baseY = buffer.readUnsignedShort();
      this.minY = Buffer.readUnsignedByte(buffer, (byte)-5);
      this.maxY = Buffer.readUnsignedByte(buffer, (byte)-121);
   }

   @Override
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(IIIB)[I",
      garbageValue = "1"
   )
   public final int[] toLocalCoords(int level, int x, int y) {
      // Unlike toWorldCoord, this checks the level, but the level is not part of the result.
      if(!this.containsWorldTile(level, x, y)) {
         return null;
      } else {
         // The reverse of toWorldCoord: with the numbers given there, 2572 maps back to 3220.
         int localX = (this.baseX << 6) - (this.worldBaseX << 6) + x + ((this.minX << 3) - (this.worldMinX << 3));
         y = y + ((this.baseY << 6) - (this.worldBaseY << 6)) + ((this.minY << 3) - (this.worldMinY << 3));
         return new int[]{localX, y};
      }
   }

   /**
    * Stretches bounds to include baseX and baseY; chunk offsets and the destination side take no
    * part.
    */
   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lkg;B)V",
      garbageValue = "43"
   )
   public final void clampBounds(Bounds bounds) {
      if(bounds.minX * -706980989 > this.baseX) {
         bounds.minX = this.baseX * 2061751083;
      }

      if(bounds.maxX < this.baseX) {
         bounds.maxX = this.baseX;
      }

      if(bounds.minY > this.baseY) {
         bounds.minY = this.baseY;
      }

      if(bounds.maxY < this.baseY) {
         bounds.maxY = this.baseY;
      }

   }

   @Override
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(III)Z",
      garbageValue = "309361520"
   )
   public final boolean containsChunk(int x, int y) {
      // Source side only, and the level is ignored: baseX 50, minX 2 and maxX 3 accept x from 3216
      // to 3231.
      return x < (this.baseX << 6) + (this.minX << 3)?false:(x > (this.baseX << 6) + (this.maxX << 3) + 7?false:(y < (this.baseY << 6) + (this.minY << 3)?false:y <= (this.baseY << 6) + (this.maxY << 3) + 7));
   }
}
