/*
 * Translates tile coordinates between two chunk rectangles filled by decode: an origin rectangle,
 * tested by containsChunk, and a base rectangle on a run of planes, tested by containsWorldTile.
 * toWorldCoord and toLocalCoords each run the matching test first and return null outside it.
 * Otherwise they shift the tile by the gap between the two rectangles' first chunks times 64.
 * Every field is zero until decode runs, and clampBounds grows a caller's bounds to cover the
 * origin rectangle.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Maps a local chunk rectangle, originChunk to originChunkEnd, onto a world rectangle, baseChunk to
 * baseChunkEnd. All ends are inclusive, and chunks are 64 tiles.
 */
@ObfuscatedName("kp")
public final class InstanceChunkMap implements Area {
   /**
    * How many planes, counting up from plane, containsWorldTile accepts; at zero it rejects every
    * plane.
    */
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -437334943
   )
   private int planeCount;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 878567445
   )
   private int baseChunkX;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 97173577
   )
   private int baseChunkEndY;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = -2004531413
   )
   private int originChunkX;
   @ObfuscatedName("fs")
   @ObfuscatedSignature(
      signature = "Lok;"
   )
   static TemplateCache templateCache;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = -1409237689
   )
   private int originChunkEndX;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -1888039883
   )
   private int originChunkY;
   /**
    * Lowest accepted plane, and the plane of every Location that toWorldCoord returns.
    */
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 1440027847
   )
   private int plane;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1369617375
   )
   private int baseChunkEndX;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 1988309377
   )
   private int baseChunkY;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = 174576573
   )
   private int originChunkEndY;
   @ObfuscatedName("kc")
   @ObfuscatedSignature(
      signature = "[Lvi;"
   )
   static InstanceTemplate[] templates;

   InstanceChunkMap() {
   }

   /**
    * Keeps the offset inside the chunk and moves only the chunk. E.g. originChunkX 10, baseChunkX
    * 50 and x 700, which is in chunk 10: 3200 - 640 + 700 = 3260, which is tile 60 of chunk 50.
    */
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
         int worldX = (this.baseChunkX << 6) - (this.originChunkX << 6) + x;
         int worldY = (this.baseChunkY << 6) - (this.originChunkY << 6) + y;
         return new Location(this.plane, worldX, worldY);
      }
   }

   /**
    * The plane range is half open, ending at plane + planeCount - 1, while the chunk ranges on x
    * >> 6 and y >> 6 include both ends.
    */
   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(IIIB)Z",
      garbageValue = "53"
   )
   public final boolean containsWorldTile(int plane, int x, int y) {
      return plane >= this.plane && plane < this.plane + this.planeCount?(x >> 6 >= this.baseChunkX && x >> 6 <= this.baseChunkEndX && y >> 6 >= this.baseChunkY && y >> 6 <= this.baseChunkEndY?true:false):false;
   }

   /**
    * Two unsigned bytes, plane then planeCount, are followed by eight unsigned shorts: base start
    * X and Y, base end X and Y, origin start X and Y, origin end X and Y. The stream order, not
    * the field order, is the format.
    */
   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1542767096"
   )
   public final void decode(Buffer buffer) {
      this.plane = Buffer.readUnsignedByte(buffer, (byte) -57);
      this.planeCount = Buffer.readUnsignedByte(buffer, (byte) -40);
      this.baseChunkX = buffer.readUnsignedShort();
      this.baseChunkY = buffer.readUnsignedShort();
      this.baseChunkEndX = buffer.readUnsignedShort();
      this.baseChunkEndY = buffer.readUnsignedShort();
      this.originChunkX = buffer.readUnsignedShort();
      this.originChunkY = buffer.readUnsignedShort();
      this.originChunkEndX = buffer.readUnsignedShort();
      this.originChunkEndY = buffer.readUnsignedShort();
   }

   /**
    * Inverse of toWorldCoord: with the numbers there, 3260 gives 640 - 3200 + 3260 = 700. The
    * plane is checked but left out of the fresh two-element result.
    */
   @Override
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(IIIB)[I",
      garbageValue = "1"
   )
   public final int[] toLocalCoords(int plane, int x, int y) {
      if(!this.containsWorldTile(plane, x, y)) {
         return null;
      } else {
         int localX = (this.originChunkX << 6) - (this.baseChunkX << 6) + x;
         int localY = y + ((this.originChunkY << 6) - (this.baseChunkY << 6));
         return new int[]{localX, localY};
      }
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lkg;B)V",
      garbageValue = "43"
   )
   public final void clampBounds(Bounds bounds) {
      if(bounds.minX * -706980989 > this.originChunkX) {
         bounds.minX = this.originChunkX * 2061751083;
      }

      // These three limits only ever move outward, to the origin rectangle's edge, when that edge
      // lies beyond them.
      if(bounds.maxX < this.originChunkEndX) {
         bounds.maxX = this.originChunkEndX;
      }

      if(bounds.minY > this.originChunkY) {
         bounds.minY = this.originChunkY;
      }

      if(bounds.maxY < this.originChunkEndY) {
         bounds.maxY = this.originChunkEndY;
      }

   }

   /**
    * Ignores plane and tests the origin rectangle only; with originChunkX 10 and originChunkEndX
    * 11, x from 640 through 767 passes.
    */
   @Override
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(III)Z",
      garbageValue = "309361520"
   )
   public final boolean containsChunk(int x, int y) {
      return x >> 6 >= this.originChunkX && x >> 6 <= this.originChunkEndX && y >> 6 >= this.originChunkY && y >> 6 <= this.originChunkEndY?true:false;
   }
}
