/*
 * Decodes one packed byte block into 128 per-slot terrain values (flag, hue, underlay id, opacity,
 * shadow and floor type) and a small set of FloorType records, all inside the constructor. The
 * layout is column-wise. Run-length tables and inline value columns come first, then the per-slot
 * columns filled run by run, then curve data that reshapes shadows and opacities, then per-floor
 * parameters. The flag and shadow passes walk every slot, while the underlay, opacity and overlay
 * passes step only through slots with a nonzero flag, so tileFlags must be filled before them.
 * Reads are strictly sequential, so reordering any pass misaligns every later field.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nb")
public final class TerrainDecoder extends LinkedNode {

   /**
    * Per-slot value taken from the flag runs, one varint per run. A zero makes the underlay,
    * opacity and overlay passes skip the slot, and a positive value makes the shadow pass read a
    * byte at the start of the run.
    */
   @ObfuscatedName("ac")
   int[] tileFlags;
   /**
    * Per-slot shadow: the run's byte plus one, then scaled by the shadow curve when one is
    * present.
    */
   @ObfuscatedName("ad")
   byte[] tileShadows;
   /**
    * Per-slot floor type; slots resolving to the same floor index share one object, and zero-flag
    * slots stay null.
    */
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "[Lmx;"
   )
   FloorType[] overlays;
   /**
    * Per-slot opacity stored as a byte but read back with & 255, so 128 survives the cast to -128.
    */
   @ObfuscatedName("an")
   byte[] tileOpacities;
   /**
    * 16-bit hue per slot, built from two delta-coded byte planes and then possibly having its top
    * bit toggled by the flag pass.
    */
   @ObfuscatedName("ao")
   short[] tileHues;
   @ObfuscatedName("at")
   ArrayList pending;
   /**
    * Inline underlay byte minus one for each flagged slot, so a stored 0 becomes -1.
    */
   @ObfuscatedName("ax")
   byte[] underlayIds;
   /**
    * Stored byte plus one, so it ranges from 1 to 256.
    */
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -1367548785
   )
   int levelCount;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "[Lcn;"
   )
   OverlayType[] objects;

   /**
    * The zero-terminator scans index data directly and throw ArrayIndexOutOfBoundsException if no
    * zero byte follows a table.
    */
   TerrainDecoder(byte[] data) {
      this.tileFlags = new int[128];
      this.tileShadows = new byte[128];
      this.overlays = new FloorType[128];
      this.tileOpacities = new byte[128];
      this.tileHues = new short[128];
      this.pending = new ArrayList(8);
      this.underlayIds = new byte[128];
      this.objects = new OverlayType[128];
      Buffer buffer = new Buffer(data);
      int count;
      byte[] underlayRuns;
      int i;
      // each run-length table is a zero-terminated byte string
      for(count = 0; buffer.data[count + buffer.position] != 0; ++count) {
         ;
      }

      // The scan leaves position unchanged, so these reads consume the same count bytes, and the
      // increment after them steps over the terminator.
      underlayRuns = new byte[count];
      for(i = 0; i < count; ++i) {
         underlayRuns[i] = buffer.readByte();
      }

      ++buffer.position;
      // The run values sit inline after the table: one byte per run plus one for the open-ended
      // tail run. Only their offset is kept and the position jumps past them, so later passes
      // index data directly. Table bytes 3, 5, 0 give count 2 and three value bytes.
      int underlayLength = count + 1;
      int underlayOffset = buffer.position;
      buffer.position += underlayLength;
      for(count = 0; buffer.data[count + buffer.position] != 0; ++count) {
         ;
      }

      byte[] opacityRuns = new byte[count];
      for(i = 0; i < count; ++i) {
         opacityRuns[i] = buffer.readByte();
      }

      ++buffer.position;
      int opacityLength = count + 1;
      int opacityOffset = buffer.position;
      buffer.position += opacityLength;
      for(count = 0; buffer.data[count + buffer.position] != 0; ++count) {
         ;
      }

      byte[] overlayRuns = new byte[count];
      for(i = 0; i < count; ++i) {
         overlayRuns[i] = buffer.readByte();
      }

      ++buffer.position;
      // There is one more floor index than runs, the extra one covering the tail; indices 0 and 1
      // are fixed and the rest are coded below.
      int indexCount = count + 1;
      byte[] overlayIndices = new byte[indexCount];
      int floorCount;
      if(indexCount > 1) {
         overlayIndices[1] = 1;
         count = 1;
         floorCount = 2;

         // a zero value allocates the next floor type index
         for(i = 2; i < indexCount; ++i) {
            int value;
            if((value = Buffer.readUnsignedByte(buffer, (byte)-1)) == 0) {
               count = floorCount++;
            } else {
               // A nonzero value names an index other than the current one, since values up to the
               // current index shift down by one. With current index 3, value 3 gives 2 and value
               // 4 stays 4; with current index 1, value 1 gives 0.
               if(value <= count) {
                  --value;
               }

               count = value;
            }

            overlayIndices[i] = (byte)count;
         }
      } else {
         // With no overlay runs there is a single floor, index 0, used by every flagged slot.
         floorCount = indexCount;
      }

      FloorType[] floors = new FloorType[floorCount];

      for(i = 0; i < floors.length; ++i) {
         // Only sizes are read here; each curve is a list of (position, value) byte pairs whose
         // contents arrive later. The offset curve gets one extra pair, with a fixed first value
         // of 64 and a last value left at 0.
         FloorType floor = floors[i] = new FloorType();
         int size;
         if((size = Buffer.readUnsignedByte(buffer, (byte)-91)) > 0) {
            floor.curve = new byte[size << 1];
         }

         if((size = Buffer.readUnsignedByte(buffer, (byte)-74)) > 0) {
            floor.offsetCurve = new byte[(size << 1) + 2];
            floor.offsetCurve[1] = 64;
         }
      }

      byte[] opacityCurve;
      int accumulator;
      byte[] shadowCurve;
      // These sizes are pair counts, and zero means no curve, which skips all later curve work for
      // that column.
      if((accumulator = Buffer.readUnsignedByte(buffer, (byte)-22)) > 0) {
         shadowCurve = new byte[accumulator << 1];
      } else {
         shadowCurve = null;
      }

      if((accumulator = Buffer.readUnsignedByte(buffer, (byte)-24)) > 0) {
         opacityCurve = new byte[accumulator << 1];
      } else {
         opacityCurve = null;
      }

      int j;
      for(accumulator = 0; buffer.data[accumulator + buffer.position] != 0; ++accumulator) {
         ;
      }

      byte[] flagRuns = new byte[accumulator];
      for(j = 0; j < accumulator; ++j) {
         flagRuns[j] = buffer.readByte();
      }

      ++buffer.position;
      accumulator = 0;

      // hues are delta coded, low byte first, then high byte
      for(j = 0; j < 128; ++j) {
         // Each byte adds to a running int sum, so bytes 5, 3, 0 give low parts 5, 8, 8; the short
         // cast wraps the sum.
         accumulator += Buffer.readUnsignedByte(buffer, (byte)-6);
         this.tileHues[j] = (short)accumulator;
      }

      accumulator = 0;

      for(j = 0; j < 128; ++j) {
         accumulator += Buffer.readUnsignedByte(buffer, (byte)-65);
         this.tileHues[j] = (short)(this.tileHues[j] + (accumulator << 8));
      }

      j = 0;
      int pos = 0;
      int current = 0;

      for(int index = 0; index < 128; ++index) {
         if(j == 0) {
            // When the count reaches zero a run starts and reads one varint. Past the table's end
            // the length is -1, which keeps decrementing without hitting zero, so that run covers
            // every remaining slot.
            j = pos < flagRuns.length?flagRuns[pos++]:-1;
            current = buffer.readVarInt();
         }

         // Bit 1 of flag minus one becomes 0x8000, and adding it mod 2^16 toggles the hue's top
         // bit: flag 3 toggles it, flag 1 does not.
         this.tileHues[index] = (short)(this.tileHues[index] + ((current - 1 & 2) << 14));
         this.tileFlags[index] = current;
         --j;
      }

      j = 0;
      pos = 0;
      current = 0;

      int slot;
      for(slot = 0; slot < 128; ++slot) {
         if(this.tileFlags[slot] != 0) {
            if(j == 0) {
               j = pos < underlayRuns.length?underlayRuns[pos++]:-1;
               // Values come from the saved inline offset, not the buffer position; zero-flag
               // slots use up neither run length nor values.
               current = buffer.data[underlayOffset++] - 1;
            }

            this.underlayIds[slot] = (byte)current;
            --j;
         }
      }

      j = 0;
      pos = 0;
      current = 0;

      for(slot = 0; slot < 128; ++slot) {
         if(this.tileFlags[slot] != 0) {
            if(j == 0) {
               j = pos < opacityRuns.length?opacityRuns[pos++]:-1;
               // Addition binds before the shift, so byte b gives (b + 16) * 4. A 0 gives 64, and
               // 16 gives 128, which the byte cast stores as -128.
               current = buffer.data[opacityOffset++] + 16 << 2;
            }

            this.tileOpacities[slot] = (byte)current;
            --j;
         }
      }

      j = 0;
      pos = 0;
      FloorType currentFloor = null;

      for(slot = 0; slot < 128; ++slot) {
         if(this.tileFlags[slot] != 0) {
            if(j == 0) {
               // The floor is chosen before pos advances, so run k uses overlayIndices[k] and the
               // tail uses the final index.
               currentFloor = floors[overlayIndices[pos]];
               j = pos < overlayRuns.length?overlayRuns[pos++]:-1;
            }

            this.overlays[slot] = currentFloor;
            --j;
         }
      }

      j = 0;
      pos = 0;
      current = 0;

      for(slot = 0; slot < 128; ++slot) {
         if(j == 0) {
            // Reuses the flag run lengths so boundaries line up with the flag pass. A byte is read
            // only when a run with a positive flag starts; other runs keep the previous value.
            j = pos < flagRuns.length?flagRuns[pos++]:-1;
            if(this.tileFlags[slot] > 0) {
               current = Buffer.readUnsignedByte(buffer, (byte)-126) + 1;
            }
         }

         this.tileShadows[slot] = (byte)current;
         --j;
      }

      this.levelCount = Buffer.readUnsignedByte(buffer, (byte)-76) + 1;

      // Curve values fill the odd entries; the offset curve skips its first and last pairs, whose
      // values are fixed.
      for(j = 0; j < floors.length; ++j) {
         FloorType floor;
         if((floor = floors[j]).curve != null) {
            for(pos = 1; pos < floor.curve.length; pos += 2) {
               floor.curve[pos] = buffer.readByte();
            }
         }

         if(floor.offsetCurve != null) {
            for(pos = 3; pos < floor.offsetCurve.length - 2; pos += 2) {
               floor.offsetCurve[pos] = buffer.readByte();
            }
         }
      }

      if(shadowCurve != null) {
         for(j = 1; j < shadowCurve.length; j += 2) {
            shadowCurve[j] = buffer.readByte();
         }
      }

      if(opacityCurve != null) {
         for(j = 1; j < opacityCurve.length; j += 2) {
            opacityCurve[j] = buffer.readByte();
         }
      }

      // Positions are cumulative, each byte adding one plus itself, so bytes 4 and 0 give 5 and 6.
      // Entry 0 is never written, so the first point sits at 0. Offset curves are read before
      // plain curves here, the reverse of the value order.
      for(j = 0; j < floors.length; ++j) {
         FloorType floor;
         if((floor = floors[j]).offsetCurve != null) {
            pos = 0;

            for(current = 2; current < floor.offsetCurve.length; current += 2) {
               pos = pos + 1 + Buffer.readUnsignedByte(buffer, (byte)-98);
               floor.offsetCurve[current] = (byte)pos;
            }
         }
      }

      for(j = 0; j < floors.length; ++j) {
         FloorType floor;
         if((floor = floors[j]).curve != null) {
            pos = 0;

            for(current = 2; current < floor.curve.length; current += 2) {
               pos = pos + 1 + Buffer.readUnsignedByte(buffer, (byte)-48);
               floor.curve[current] = (byte)pos;
            }
         }
      }

      byte start;
      byte segmentEnd;
      // scale the shadows along a piecewise linear curve
      if(shadowCurve != null) {
         // Unlike the floor curves, the first position comes from the stream.
         j = Buffer.readUnsignedByte(buffer, (byte)-17);
         shadowCurve[0] = (byte)j;

         for(pos = 2; pos < shadowCurve.length; pos += 2) {
            j = j + 1 + Buffer.readUnsignedByte(buffer, (byte)-100);
            shadowCurve[pos] = (byte)j;
         }

         start = shadowCurve[0];
         byte startLevel = shadowCurve[1];

         for(pos = 0; pos < start; ++pos) {
            // (level * s + 32) >> 6 is s * level / 64 rounded, so level 64 leaves a shadow
            // unchanged and level 32 turns 10 into 5.
            this.tileShadows[pos] = (byte)(startLevel * this.tileShadows[pos] + 32 >> 6);
         }

         for(pos = 2; pos < shadowCurve.length; pos += 2) {
            byte end = shadowCurve[pos];
            byte endLevel = shadowCurve[pos + 1];
            // Seeding with half the segment length rounds the interpolated level to nearest. From
            // level 0 at position 0 to 64 at position 4, the slots get 0, 16, 32, 48.
            int numerator = startLevel * (end - start) + (end - start) / 2;

            for(current = start; current < end; ++current) {
               int scratch;
               // numerator >>> 31 is 1 only when the numerator is negative; adding it and
               // subtracting it again turns truncating division into floor division, so -3 over 2
               // gives -2.
               int level = (scratch = numerator >>> 31) + numerator;
               level /= end - start;
               level -= scratch;
               this.tileShadows[current] = (byte)(level * this.tileShadows[current] + 32 >> 6);
               numerator += endLevel - startLevel;
            }

            start = end;
            startLevel = endLevel;
         }

         // Slots from the last point to the end take the last level.
         for(j = start; j < 128; ++j) {
            this.tileShadows[j] = (byte)(startLevel * this.tileShadows[j] + 32 >> 6);
         }
      }

      // offset the opacities along a piecewise linear curve, clamped to 0..128
      if(opacityCurve != null) {
         j = Buffer.readUnsignedByte(buffer, (byte)-54);
         opacityCurve[0] = (byte)j;

         for(pos = 2; pos < opacityCurve.length; pos += 2) {
            j = j + 1 + Buffer.readUnsignedByte(buffer, (byte)-34);
            opacityCurve[pos] = (byte)j;
         }

         start = opacityCurve[0];
         // Curve values are doubled into offsets and added to the unsigned opacity, so a value of
         // -8 turns 64 into 48.
         int startOffset = opacityCurve[1] << 1;

         for(pos = 0; pos < start; ++pos) {
            int opacity;
            if((opacity = startOffset + (this.tileOpacities[pos] & 255)) < 0) {
               opacity = 0;
            }

            if(opacity > 128) {
               opacity = 128;
            }

            this.tileOpacities[pos] = (byte)opacity;
         }

         for(pos = 2; pos < opacityCurve.length; pos += 2) {
            segmentEnd = opacityCurve[pos];
            byte endValue = opacityCurve[pos + 1];
            int numerator = startOffset * (segmentEnd - start) + (segmentEnd - start) / 2;

            for(current = start; current < segmentEnd; ++current) {
               int scratch;
               int level = (scratch = numerator >>> 31) + numerator;
               level /= segmentEnd - start;
               level -= scratch;
               if((scratch = level + (this.tileOpacities[current] & 255)) < 0) {
                  scratch = 0;
               }

               if(scratch > 128) {
                  scratch = 128;
               }

               this.tileOpacities[current] = (byte)scratch;
               numerator += (endValue << 1) - startOffset;
            }

            start = segmentEnd;
            startOffset = endValue << 1;
         }

         for(j = start; j < 128; ++j) {
            int opacity;
            if((opacity = startOffset + (this.tileOpacities[j] & 255)) < 0) {
               opacity = 0;
            }

            if(opacity > 128) {
               opacity = 128;
            }

            this.tileOpacities[j] = (byte)opacity;
         }
      }

      for(j = 0; j < floors.length; ++j) {
         // Depth is read for every floor first, because it decides below whether a depth rate
         // follows.
         floors[j].depth = Buffer.readUnsignedByte(buffer, (byte)-124);
      }

      for(j = 0; j < floors.length; ++j) {
         FloorType floor;
         if((floor = floors[j]).curve != null) {
            // Rates are interleaved per floor, each present only when its curve or depth exists.
            floor.curveRate = Buffer.readUnsignedByte(buffer, (byte)-88);
         }

         if(floor.offsetCurve != null) {
            floor.offsetRate = Buffer.readUnsignedByte(buffer, (byte)-33);
         }

         if(floor.depth > 0) {
            floor.depthRate = Buffer.readUnsignedByte(buffer, (byte)-100);
         }
      }

      for(j = 0; j < floors.length; ++j) {
         // Amplitude, rate and delay come in three separate passes: the rate exists only for a
         // nonzero amplitude, and the delay only when the rate test passes, so the passes must
         // stay in this order.
         floors[j].amplitude = Buffer.readUnsignedByte(buffer, (byte)6);
      }

      for(j = 0; j < floors.length; ++j) {
         if(floors[j].amplitude > 0) {
            floors[j].amplitudeRate = Buffer.readUnsignedByte(buffer, (byte)-47) * 96772165;
         }
      }

      for(j = 0; j < floors.length; ++j) {
         if(floors[j].amplitudeRate * -271486323 > 0) {
            floors[j].amplitudeDelay = Buffer.readUnsignedByte(buffer, (byte)-45);
         }
      }

   }
}
