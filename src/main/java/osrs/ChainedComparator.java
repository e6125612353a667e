/*
 * Links comparators into a chain: append attaches a comparator after the last ChainedComparator
 * link, and compareChain asks a link's successor for the ordering, treating a missing successor as
 * equal. The same file decodes the per-NPC update blocks of an incoming buffer. For every listed
 * NPC it reads a variable-width mask, and each set bit pulls its block in a fixed order, changing
 * animations, text, hitsplats, health bars, appearance overrides and facing, and posting animation
 * events. updateDestinationMarkers rebuilds a list of tile coordinates from the positions of the
 * entities in DestinationMarkers.source.
 */
package osrs;

import java.util.Comparator;

import net.runelite.api.events.AnimationChanged;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sx")
public abstract class ChainedComparator implements Comparator {
   /**
    * Null marks the end of the chain; append only walks past links that are ChainedComparator
    * instances.
    */
   @ObfuscatedName("ah")
   private Comparator next;

   protected ChainedComparator() {
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(Ljava/util/Comparator;I)V",
      garbageValue = "1210153578"
   )
   final void append(Comparator comparator) {
      ChainedComparator current;
      for(current = this; current.next != null; current = (ChainedComparator)current.next) {
         if(!(current.next instanceof ChainedComparator)) {
            return;
         }
      }

      current.next = comparator;
   }

   @Override
   public boolean equals(Object other) {
      // Keeps Object's identity equality.
      return super.equals(other);
   }

   @ObfuscatedName("go")
   @ObfuscatedSignature(
      signature = "(Lsx;Lso;Lso;I)I"
   )
   public static int compareChain(ChainedComparator comparator, ListEntry first, ListEntry second, int marker) {
      return comparator.next == null?0:comparator.next.compare(first, second);
   }

   @ObfuscatedName("kq")
   @ObfuscatedSignature(
      signature = "(Ldz;Lvv;I)V",
      garbageValue = "-1570915856"
   )
   static final void applyUpdateMasks(ItemSpawner world, PacketBuffer buffer) {
      // For each of the npcUpdateCount indexes in npcUpdateIndexes, a mask is read and its flag
      // blocks follow in exactly this order. The block order fixes the byte layout, so the blocks
      // must not be reordered.
      for(int index = 0; index < client.npcUpdateCount; ++index) {
         int npcIndex = client.npcUpdateIndexes[index];
         Npc npc = world.npcs[npcIndex];
         // Example: a first byte of 16 means a second byte follows as bits 8 to 15. If that byte
         // is 8, the mask becomes 16 + 2048 = 2064, and bit 2048 then pulls a third byte into bits
         // 16 to 23. Because the shifted bytes never overlap the lower bits, += works as a bitwise
         // or.
         int mask = PacketReader.readUnsignedByte(buffer, (byte)-23);
         if((mask & 16) != 0) {
            mask += PacketReader.readUnsignedByte(buffer, (byte)-33) << 8;
         }

         if((mask & 2048) != 0) {
            mask += PacketReader.readUnsignedByte(buffer, (byte)-92) << 16;
         }

         if((mask & 32) != 0) {
            // The low 16 bits come from a short and bits 16 to 23 from the following byte, giving
            // a 24-bit value. A value with all 24 bits set (16777215) becomes -1. Each write is
            // followed by spotAnimationChanged.
            npc.spotAnimation = PacketReader.readUnsignedShortNeg(buffer, (byte)-33);
            npc.spotAnimationChanged();
            npc.spotAnimation += buffer.readUnsignedByteAdd() << 16;
            npc.spotAnimationChanged();
            if(16777215 == npc.spotAnimation) {
               npc.spotAnimation = -1;
               npc.spotAnimationChanged();
            }
         }

         if((mask & 4) != 0) {
            npc.overheadText = buffer.readString();
            npc.overheadTextChanged();
            npc.overheadTextCycle = 100;
         }

         if((mask & 262144) != 0) {
            // Each of the 15 low bits of overrides selects one sequence, from idle (1) to
            // crawlRight (16384). A set bit reads that sequence from the buffer; otherwise the
            // value comes from the definition. Reads happen in ascending bit order, so changing
            // the order misaligns everything after it. Example: overrides 9 reads only the idle
            // and walk sequences.
            int overrides = buffer.readUnsignedShortSub();
            npc.idleSequence = (overrides & 1) != 0?buffer.readUnsignedShort():npc.definition.idleSequence;
            npc.turnLeftSequence = (overrides & 2) != 0?buffer.readUnsignedShortAdd():npc.definition.turnLeftSequence * 1787010155;
            npc.turnRightSequence = (overrides & 4) != 0?PacketReader.readUnsignedShortNeg(buffer, (byte)-121):npc.definition.turnRightSequence;
            npc.walkSequence = (overrides & 8) != 0?PacketReader.readUnsignedShortNeg(buffer, (byte)47):npc.definition.walkSequence * 826218875;
            npc.walkBackSequence = (overrides & 16) != 0?PacketReader.readUnsignedShortNeg(buffer, (byte)-79):npc.definition.walkBackSequence;
            npc.walkLeftSequence = (overrides & 32) != 0?buffer.readUnsignedShort():npc.definition.walkLeftSequence;
            npc.walkRightSequence = (overrides & 64) != 0?buffer.readSignedShort():npc.definition.walkRightSequence;
            npc.runSequence = (overrides & 128) != 0?PacketReader.readUnsignedShortNeg(buffer, (byte)-47):npc.definition.runSequence * -1047450869;
            npc.runBackSequence = ((overrides & 256) != 0?buffer.readUnsignedShort():npc.definition.runBackSequence) * -721608155;
            npc.runLeftSequence = (overrides & 512) != 0?buffer.readUnsignedShortAdd():npc.definition.runLeftSequence;
            npc.runRightSequence = (overrides & 1024) != 0?buffer.readUnsignedShort():npc.definition.runRightSequence;
            npc.crawlSequence = (overrides & 2048) != 0?PacketReader.readUnsignedShortNeg(buffer, (byte)24):npc.definition.crawlSequence * -1731932631;
            npc.crawlBackSequence = (overrides & 4096) != 0?buffer.readSignedShort():npc.definition.crawlBackSequence * -2101240889;
            npc.crawlLeftSequence = (overrides & 8192) != 0?buffer.readUnsignedShort():npc.definition.crawlLeftSequence;
            npc.crawlRightSequence = (overrides & 16384) != 0?buffer.readSignedShort():npc.definition.crawlRightSequence;
         }

         if((mask & 65536) != 0) {
            // Each entry is a slot byte, an id short and an int whose upper 16 bits (by arithmetic
            // shift, so the sign is kept) and lower 16 bits are passed on separately. Example:
            // 0x00050064 gives 5 and 100.
            int count = PacketReader.readUnsignedByteSub(buffer, (byte)-63);

            for(int i = 0; i < count; ++i) {
               int slot = buffer.readUnsignedByteAdd();
               int id = buffer.readUnsignedShort();
               int packed = buffer.readIntReversed();
               npc.addSpotAnimation(slot, id, packed >> 16, packed & 65535);
            }
         }

         if((mask & 2) != 0) {
            NpcDefinition definition = NpcDefinitions.get(buffer.readUnsignedShort());
            // applyDefinition runs while npc.definition still holds the previous definition; the
            // field is replaced afterwards, so NpcRefresher.refresh sees the new one.
            npc.applyDefinition(definition);
            npc.definition = definition;
            NpcRefresher.refresh(npc);
         }

         if((mask & 4096) != 0) {
            Npc.setNameOverride(npc, buffer.readString(), 1244068072);
         }

         // This block carries hitsplats and then health bars, each list preceded by a count byte.
         // A hitsplat type of 32767 starts the long form with a secondary type and value. A type
         // of 32766 becomes -1 and no value is read. Any other type is followed by its value.
         // Every entry ends with a delay and is stamped with client.cycle.
         if((mask & 8) != 0) {
            int hitsplatCount;
            if((hitsplatCount = PacketReader.readUnsignedByteSub(buffer, (byte)53)) > 0) {
               for(int i = 0; i < hitsplatCount; ++i) {
                  int secondaryType = -1;
                  int value = -1;
                  int secondaryValue = -1;
                  int type;
                  if((type = buffer.readShortSmart()) == 32767) {
                     type = buffer.readShortSmart();
                     value = buffer.readShortSmart();
                     secondaryType = buffer.readShortSmart();
                     secondaryValue = buffer.readShortSmart();
                  } else if(type != 32766) {
                     value = buffer.readShortSmart();
                  } else {
                     type = -1;
                  }

                  int delay = buffer.readShortSmart();
                  npc.addHitsplat(type, value, secondaryType, secondaryValue, client.cycle, delay);
               }
            }

            int healthBarCount;
            if((healthBarCount = PacketReader.readUnsignedByteSub(buffer, (byte)8)) > 0) {
               for(int i = 0; i < healthBarCount; ++i) {
                  int barType = buffer.readShortSmart();
                  int duration;
                  // A duration of 32767 removes the bar of this type and reads nothing more.
                  // Otherwise delay and health follow, and a second health byte is read only when
                  // duration is above 0; with duration 0 the target equals the current health.
                  if((duration = buffer.readShortSmart()) != 32767) {
                     int delay = buffer.readShortSmart();
                     int health = buffer.readUnsignedByteAdd();
                     int targetHealth = duration > 0?buffer.readUnsignedByteAdd():health;
                     npc.addHealthBar(barType, client.cycle, duration, delay, health, targetHealth);
                  } else {
                     UpdateDispatcher.removeHealthBar(npc, barType);
                  }
               }
            }
         }

         if((mask & 256) != 0) {
            // Both cycles are offsets added to the current cycle.
            npc.recolorStartCycle = client.cycle + PacketReader.readUnsignedShortNeg(buffer, (byte)-13);
            npc.recolorEndCycle = client.cycle + buffer.readUnsignedShortAdd();
            npc.recolorHue = buffer.readByteAdd();
            npc.recolorSaturation = buffer.readSignedByte();
            npc.recolorLuminance = buffer.readByteAdd();
            npc.recolorAmount = (byte)PacketReader.readUnsignedByte(buffer, (byte)-118);
         }

         if((mask & 64) != 0) {
            int sequenceId = buffer.readUnsignedShort();
            // 65535 is turned into -1, meaning no sequence. The delay byte is read in every case,
            // which keeps the buffer aligned.
            if(sequenceId == 65535) {
               sequenceId = -1;
            }

            int delay = PacketReader.readUnsignedByteSub(buffer, (byte)-3);
            // When the same non-empty sequence arrives again, restartMode 1 restarts frames and
            // loops with the new delay, mode 2 only resets the loop count, and any other mode
            // leaves the animation running.
            if(sequenceId == npc.sequence && sequenceId != -1) {
               int restartMode;
               if((restartMode = SequenceDefinitions.get(sequenceId).restartMode) == 1) {
                  npc.sequenceFrame = 0;
                  npc.sequenceFrameCycle = 0;
                  npc.sequenceDelay = delay;
                  npc.sequenceLoopCount = 0;
               }

               if(restartMode == 2) {
                  npc.sequenceLoopCount = 0;
               }
            } else if(sequenceId == -1 || npc.sequence == -1 || SequenceDefinitions.get(sequenceId).priority >= SequenceDefinitions.get(npc.sequence).priority) {
               npc.sequence = sequenceId;
               // Animation changes of these NPC ids are not reported.
               boolean silent = false;
               if(npc instanceof Npc) {
                  switch(npc.getId()) {
                  case 8615:
                  case 8616:
                  case 8617:
                  case 8618:
                  case 8619:
                  case 8620:
                  case 8621:
                  case 8622:
                     silent = true;
                  }
               }

               if(!silent) {
                  // When deferEvents is set, bit 2 is recorded in pendingEvents instead of posting
                  // AnimationChanged straight away.
                  if(UpdateDispatcher.deferEvents) {
                     npc.pendingEvents |= 2;
                  } else {
                     AnimationChanged changed;
                     (changed = new AnimationChanged()).setActor(npc);
                     client.instance.getCallbacks().post(changed);
                  }
               }

               // Frame state restarts for the new sequence, and sequencePathLength is derived from
               // the current pathLength.
               npc.sequenceFrame = 0;
               npc.sequenceFrameCycle = 0;
               npc.sequenceDelay = delay;
               npc.sequenceLoopCount = 0;
               npc.sequencePathLength = npc.pathLength * -365925281;
            }
         }

         if((mask & 8192) != 0) {
            // Coordinates arrive relative to the first path step and are made absolute below. The
            // cycles are offsets from the current cycle. The path is cut to one step.
            npc.forceMoveStartX = buffer.readByteSub();
            npc.forceMoveStartY = buffer.readByteNeg();
            npc.forceMoveEndX = buffer.readByteSub();
            npc.forceMoveEndY = buffer.readByteSub();
            npc.forceMoveStartCycle = buffer.readUnsignedShortAdd() + client.cycle;
            npc.forceMoveEndCycle = PacketReader.readUnsignedShortNeg(buffer, (byte)-2) + client.cycle;
            npc.forceMoveDirection = PacketReader.readUnsignedShortNeg(buffer, (byte)68);
            npc.pathLength = 1;
            npc.sequencePathLength = 0;
            // Example: a start offset of -2 with pathX[0] at 50 puts forceMoveStartX at 48.
            npc.forceMoveStartX += npc.pathX[0];
            npc.forceMoveStartY += npc.pathY[0];
            npc.forceMoveEndX += npc.pathX[0];
            npc.forceMoveEndY += npc.pathY[0];
         }

         if((mask & 512) != 0) {
            npc.facing = buffer.readUnsignedShortLE();
         }

         if((mask & 16384) != 0) {
            int flags;
            // Flag bit 1 clears the override and nothing else is read. Otherwise bit 2 brings a
            // model list, bit 4 recolors, bit 8 retextures and bit 16 a boolean, in that order.
            // Model 65535 is stored as -1. The recolor and retexture counts come from the NPC
            // definition, not from the buffer, so the arrays are empty when the definition has
            // none.
            if(((flags = PacketReader.readUnsignedByte(buffer, (byte)-1)) & 1) == 1) {
               npc.modelOverride = null;
            } else {
               int[] models = null;
               if((flags & 2) == 2) {
                  int modelCount;
                  models = new int[modelCount = PacketReader.readUnsignedByte(buffer, (byte)-31)];

                  for(int i = 0; i < modelCount; ++i) {
                     int model;
                     models[i] = (model = buffer.readUnsignedShortAdd()) == 65535?-1:model;
                  }
               }

               short[] recolors = null;
               if((flags & 4) == 4) {
                  int recolorCount = 0;
                  if(npc.definition.recolors != null) {
                     recolorCount = npc.definition.recolors.length;
                  }

                  recolors = new short[recolorCount];

                  for(int i = 0; i < recolorCount; ++i) {
                     recolors[i] = (short)buffer.readUnsignedShortAdd();
                  }
               }

               short[] retextures = null;
               if((flags & 8) == 8) {
                  int retextureCount = 0;
                  if(npc.definition.retextures != null) {
                     retextureCount = npc.definition.retextures.length;
                  }

                  retextures = new short[retextureCount];

                  for(int i = 0; i < retextureCount; ++i) {
                     retextures[i] = (short)PacketReader.readUnsignedShortNeg(buffer, (byte)-74);
                  }
               }

               boolean overrideFlag = false;
               if((flags & 16) != 0) {
                  overrideFlag = buffer.readUnsignedByteNeg() == 1;
               }

               // The counter is incremented and the old value is used: if the counter is 7, this
               // override gets id 7 and the counter becomes 8, so each override gets its own id.
               long overrideId = ++Npc.modelOverrideCounter - 1;
               npc.modelOverride = new ModelOverride(overrideId, models, recolors, retextures, overrideFlag);
            }
         }

         if((mask & 1) != 0) {
            // Both coordinates are read before the instant flag but stored after it; the stream
            // order must be kept as it is.
            int faceX = buffer.readUnsignedShort();
            int faceY = buffer.readUnsignedShort();
            npc.faceInstant = buffer.readUnsignedByteNeg() == 1;
            npc.faceX = faceX;
            npc.faceY = faceY;
         }

         if((mask & 32768) != 0) {
            int flags;
            // Uses the same layout as the model override above, but models and recolors are read
            // as negated shorts and retextures as plain shorts, and ids come from a separate
            // counter.
            if(((flags = PacketReader.readUnsignedByte(buffer, (byte)-18)) & 1) == 1) {
               npc.headModelOverride = null;
            } else {
               int[] models = null;
               if((flags & 2) == 2) {
                  int modelCount;
                  models = new int[modelCount = PacketReader.readUnsignedByte(buffer, (byte)-92)];

                  for(int i = 0; i < modelCount; ++i) {
                     int model;
                     models[i] = (model = PacketReader.readUnsignedShortNeg(buffer, (byte)-32)) == 65535?-1:model;
                  }
               }

               short[] recolors = null;
               if((flags & 4) == 4) {
                  int recolorCount = 0;
                  if(npc.definition.recolors != null) {
                     recolorCount = npc.definition.recolors.length;
                  }

                  recolors = new short[recolorCount];

                  for(int i = 0; i < recolorCount; ++i) {
                     recolors[i] = (short)PacketReader.readUnsignedShortNeg(buffer, (byte)59);
                  }
               }

               short[] retextures = null;
               if((flags & 8) == 8) {
                  int retextureCount = 0;
                  if(npc.definition.retextures != null) {
                     retextureCount = npc.definition.retextures.length;
                  }

                  retextures = new short[retextureCount];

                  for(int i = 0; i < retextureCount; ++i) {
                     retextures[i] = (short)buffer.readUnsignedShort();
                  }
               }

               boolean overrideFlag = false;
               if((flags & 16) != 0) {
                  overrideFlag = buffer.readUnsignedByteNeg() == 1;
               }

               long overrideId = ++Npc.headModelOverrideCounter - 1;
               npc.headModelOverride = new ModelOverride(overrideId, models, recolors, retextures, overrideFlag);
            }
         }

         if((mask & 128) != 0) {
            // Two shorts are read and discarded so that the buffer stays aligned for the next
            // block.
            PacketReader.readUnsignedShortNeg(buffer, (byte)5);
            buffer.readUnsignedShortLE();
         }

         if((mask & 131072) != 0) {
            int slots;
            // Zero clears the body override. Otherwise each of the 8 low bits marks a slot whose
            // id and color follow, and unmarked slots get -1. Example: slots 5 (bits 0 and 2)
            // reads entries for slots 0 and 2 only. An existing bodyOverride is reused, with only
            // its arrays replaced.
            if((slots = PacketReader.readUnsignedByte(buffer, (byte)9)) == 0) {
               Npc.clearBodyOverride(npc, -1859745266);
            } else {
               int[] ids = new int[8];
               short[] colors = new short[8];

               for(int i = 0; i < 8; ++i) {
                  if((slots & 1 << i) != 0) {
                     ids[i] = PacketReader.readOptionalId(buffer, 1131808688);
                     colors[i] = (short)buffer.readSignedShortAdd();
                  } else {
                     ids[i] = -1;
                     colors[i] = -1;
                  }
               }

               if(npc.bodyOverride == null) {
                  npc.bodyOverride = new BodyOverride(npc.definition);
               }

               npc.bodyOverride.ids = ids;
               npc.bodyOverride.colors = colors;
            }
         }

         if((mask & 1024) != 0) {
            npc.headIcon = buffer.readUnsignedByteNeg();
         }
      }

   }

   @ObfuscatedName("oa")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1138663028"
   )
   static void updateDestinationMarkers() {
      if(DestinationMarkers.markers != null) {
         client.destinationMarkersCycle = client.cycle;
         DestinationMarkers.markers.count = 0;

         for(int i = 0; i < DestinationMarkers.source.entities.length; ++i) {
            if(DestinationMarkers.source.entities[i] != null) {
               int x = (DestinationMarkers.source.entities[i].localX >> 7) + DestinationMarkers.source.baseX;
               int y = (DestinationMarkers.source.entities[i].localY >> 7) + DestinationMarkers.source.baseY;
               MarkerList markers;
               if((markers = DestinationMarkers.markers).count < markers.xs.length) {
                  markers.xs[markers.count] = x;
                  markers.ys[markers.count] = y;
                  ++markers.count;
               }
            }
         }

      }
   }
}
