/*
 * Applies server updates for spawned objects, ground items, locs, area sounds and projectiles to
 * the loaded scene. dispatch compares the received ServerPacket with each known type and reads
 * that packet's fields from client.packetWriter.packetBuffer in a fixed order with per-field byte
 * transforms. Each branch decodes a packed position byte into an offset from MapBaseX.baseX and
 * MapBaseY.baseY. Most then check it against the region size or 104 tiles, choose the plane from
 * client.planeOverride or the region, and hand off to a placement, spawning or item helper. The
 * instance itself only keeps the CrmModel it was built with and a few fields set in its
 * constructor.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ih")
public final class MapUpdateHandler {
   @ObfuscatedName("ad")
   public float[] floats;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(intValue = -1579963723)
   public int mode;
   @ObfuscatedName("an")
   public int checksum;
   @ObfuscatedName("ao")
   public String label;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(intValue = -116708463)
   public int count;
   @ObfuscatedSignature(
      signature = "Lic;"
   )
   private CrmModel owner;

   @ObfuscatedSignature(
      signature = "(Lic;)V"
   )
   MapUpdateHandler(CrmModel owner) {
      this.owner = owner;
      this.floats = new float[4];
      this.checksum = 555578269;
      this.mode = 1868535329;
      this.count = 0;
   }

   @ObfuscatedName("jq")
   @ObfuscatedSignature(
      signature = "(Lmr;B)V",
      garbageValue = "-9"
   )
   static final void dispatch(ServerPacket packet) {
      // Every branch must consume its fields in exactly this order and with the same add, negate,
      // subtract or little-endian reads the sender used; one wrong read shifts every later field
      // of the packet.
      PacketBuffer buffer = client.packetWriter.packetBuffer;
      if(ServerPacket.OBJECT_SPAWN == packet) {
         int id = buffer.readUnsignedShort();
         int heightOffset = buffer.readUnsignedByteAdd();
         // position byte packs the tile offset: x in bits 4-6, y in bits 0-2
         int position;
         // For a position byte of 0x35, x is 3 + baseX and y is 5 + baseY; masking with 7 confines
         // each offset to 0 to 7 and bit 7 is ignored.
         int x = ((position = PacketReader.readNegatedByte(buffer, (byte)3)) >> 4 & 7) + MapBaseX.baseX;
         int y = (position & 7) + MapBaseY.baseY;
         int delay = buffer.readUnsignedShort();
         // Tiles outside the region are ignored after the packet has been fully read.
         if(x >= 0 && y >= 0 && x < CacheLoader.Region.sizeX && y < CacheLoader.Region.sizeY) {
            // Tile coordinates become scene units of 128 per tile plus 64 to centre the object, so
            // tile 10 becomes 1344.
            int localX = (x << 7) + 64;
            int localY = (y << 7) + 64;
            // A planeOverride of -1 means no override, so the region's current plane is used;
            // every later branch chooses the plane the same way.
            int plane = client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride;
            // The object sits heightOffset above the terrain height at its centre and records
            // client.cycle as its start.
            ObjectSpawn spawn = new ObjectSpawn(id, plane, localX, localY, SceneHeights.getHeight(CacheLoader.Region, localX, localY, plane) - heightOffset, delay, client.cycle);
            CacheLoader.Region.graphicsObjects.addLast(spawn);
            return;
         }
      } else if(ServerPacket.LOC_ANIMATION == packet) {
         int typeAndRotation;
         // The top six bits are the type and the low two bits the rotation. For example, 0x2D
         // gives type 11 and rotation 1. The type indexes client.locTypeLayers to find the layer.
         int type = (typeAndRotation = buffer.readUnsignedByte()) >> 2;
         int rotation = typeAndRotation & 3;
         // After the shift the type is at most 63.
         int layer = client.locTypeLayers[type];
         int position;
         int x = ((position = buffer.readUnsignedByte()) >> 4 & 7) + MapBaseX.baseX;
         int y = (position & 7) + MapBaseY.baseY;
         int animation = buffer.readUnsignedShortAdd();
         // This branch and several item branches check against a fixed 104 tiles rather than the
         // region size.
         if(x >= 0 && x < 104 && y >= 0 && y < 104) {
            int plane = client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride;
            LocObject loc;
            // A loc whose definition has directAnimation takes the animation at once; otherwise
            // animateLoc is tried first, and the found loc, if any, is updated only when that call
            // returns false.
            if((loc = LocLookup.findLoc(CacheLoader.Region, plane, x, y, layer)) != null && ObjDefLoader.getDefinition(loc.id).directAnimation) {
               loc.animation = animation;
               return;
            }

            if(ServerPacket.animateLoc(plane, x, y, type, rotation, layer, animation)) {
               return;
            }

            if(loc != null) {
               loc.animation = animation;
            }

            return;
         }
      } else {
         if(ServerPacket.ITEM_APPEARANCE == packet) {
            // Fields are read in this order: quantity, texture, colour, position, model id, item
            // id, colour index, texture index.
            int quantity = buffer.readInt();
            short texture = (short)buffer.readUnsignedShortAddLE();
            short color = (short)buffer.readShortLE();
            int position;
            int x = ((position = PacketReader.readNegatedByte(buffer, (byte)9)) >> 4 & 7) + MapBaseX.baseX;
            int y = (position & 7) + MapBaseY.baseY;
            int modelId = buffer.readUnsignedShortLE();
            int id = buffer.readUnsignedShort();
            int colorIndex = buffer.readUnsignedByteNeg();
            int textureIndex = buffer.readUnsignedByteSub();
            if(x >= 0 && y >= 0 && x < 104 && y < 104) {
               int plane = client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride;
               NodeDeque items;
               if((items = CacheLoader.Region.groundItems[plane][x][y]) != null) {
                  for(SceneEntity item = (SceneEntity)NodeDeque.first(items); item != null; item = (SceneEntity)items.next()) {
                     // Only the first item with the same 16-bit id and the same quantity is
                     // changed.
                     if((id & '\uffff') == item.id && quantity == item.quantity) {
                        EntityState state;
                        // The item's existing state is reused when it has one, so earlier
                        // recolours survive; otherwise a fresh state for this id is made.
                        if((state = SceneEntity.getState(item, -55471053)) == null) {
                           state = new EntityState(id);
                        }

                        // A colour or texture index outside the state's arrays is ignored rather
                        // than written.
                        if(EntityState.hasRecolors(state, 1997637316) && colorIndex >= 0 && colorIndex < state.recolors.length) {
                           state.recolors[colorIndex] = color;
                        }

                        if(state.retextures != null && textureIndex >= 0 && textureIndex < state.retextures.length) {
                           state.retextures[textureIndex] = texture;
                        }

                        if(modelId >= 0) {
                           // The stored model id is scaled by a constant, and the cached model is
                           // cleared so the old one is not reused.
                           state.modelId = -1083363491 * modelId;
                           state.model = null;
                        }

                        item.state = state;
                        break;
                     }
                  }

                  // The tile is refreshed even when no item matched, but only when the tile has an
                  // item list.
                  TileUpdater.refresh(plane, x, y);
                  return;
               }
            }

            return;
         }

         if(ServerPacket.ITEM_FLAGS == packet) {
            int id = buffer.readUnsignedShort();
            int flags = PacketReader.readMaskedByte(buffer, (byte)-127);
            int position;
            int x = ((position = buffer.readUnsignedByte()) >> 4 & 7) + MapBaseX.baseX;
            int y = (position & 7) + MapBaseY.baseY;
            if(x >= 0 && y >= 0 && x < CacheLoader.Region.sizeX && y < CacheLoader.Region.sizeY) {
               int plane = client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride;
               NodeDeque planeItems;
               if((planeItems = CacheLoader.Region.groundItems[plane][x][y]) != null) {
                  for(SceneEntity item = (SceneEntity)NodeDeque.first(planeItems); item != null; item = (SceneEntity)planeItems.next()) {
                     // Only the first item with the matching 16-bit id gets the new flags;
                     // quantity is not compared here.
                     if((id & '\uffff') == item.id) {
                        item.flags = flags;
                        return;
                     }
                  }
               }

               return;
            }
         }

         if(ServerPacket.ITEM_REMOVE == packet) {
            int id = buffer.readUnsignedShort();
            int position;
            int x = ((position = PacketReader.readNegatedByte(buffer, (byte)-33)) >> 4 & 7) + MapBaseX.baseX;
            int y = (position & 7) + MapBaseY.baseY;
            int quantity = buffer.readIntME();
            if(x >= 0 && y >= 0 && x < 104 && y < 104) {
               // The removal is matched by id and the quantity read above. Tiles are bounded to 0
               // to 103.
               ServerPacket.removeItem(client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride, x, y, id, quantity);
               return;
            }
         } else if(ServerPacket.LOC_REMOVE == packet) {
            int position;
            int x = ((position = PacketReader.readNegatedByte(buffer, (byte)-37)) >> 4 & 7) + MapBaseX.baseX;
            int y = (position & 7) + MapBaseY.baseY;
            int typeAndRotation;
            int type = (typeAndRotation = buffer.readUnsignedByte()) >> 2;
            int rotation = typeAndRotation & 3;
            int layer = client.locTypeLayers[type];
            if(x >= 0 && y >= 0 && x < CacheLoader.Region.sizeX && y < CacheLoader.Region.sizeY) {
               LocPlacer.place(CacheLoader.Region, client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride, x, y, layer, -1, type, rotation, 31, null, 0, -1);
               return;
            }
         } else if(ServerPacket.ITEM_QUANTITY == packet) {
            int quantity = buffer.readInt();
            // The new quantity is read before the old one, but update receives the old one first.
            int previousQuantity = buffer.readIntLE();
            int position;
            int x = ((position = buffer.readUnsignedByte()) >> 4 & 7) + MapBaseX.baseX;
            int y = (position & 7) + MapBaseY.baseY;
            int id = PacketReader.readSwappedShort(buffer, (byte)5);
            if(x >= 0 && y >= 0 && x < CacheLoader.Region.sizeX && y < CacheLoader.Region.sizeY) {
               CameraController.update(client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride, x, y, id, previousQuantity, quantity);
               return;
            }
         } else {
            // LOC_ADD_WITH_OPS is handled in the final else branch, and LOC_ADD after the checks
            // further down.
            if(ServerPacket.LOC_ADD_WITH_OPS != packet) {
               if(ServerPacket.ITEM_ADD == packet) {
                  int id = buffer.readUnsignedShortLE();
                  int position;
                  int x = ((position = PacketReader.readNegatedByte(buffer, (byte)-28)) >> 4 & 7) + MapBaseX.baseX;
                  int y = (position & 7) + MapBaseY.baseY;
                  int quantity = buffer.readInt();
                  if(x >= 0 && x < 104 && y >= 0 && y < 104) {
                     ItemSpawner.spawn(client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride, x, y, id, quantity);
                     return;
                  }
               } else if(ServerPacket.AREA_SOUND == packet) {
                  int volume = PacketReader.readMaskedByte(buffer, (byte)-61);
                  int position;
                  int x = ((position = buffer.readUnsignedByte()) >> 4 & 7) + MapBaseX.baseX;
                  int y = (position & 7) + MapBaseY.baseY;
                  int soundId = buffer.readUnsignedShortLE();
                  int loops = buffer.readUnsignedByte();
                  int delay = buffer.readUnsignedByte();
                  // The radius keeps only its low five bits, so it ranges from 0 to 31.
                  int radius = buffer.readUnsignedByteAdd() & 31;
                  if(x >= 0 && y >= 0 && x < CacheLoader.Region.sizeX && y < CacheLoader.Region.sizeY) {
                     // The sound is heard only when the local player's first path position lies
                     // within radius + 1 tiles on both axes; with radius 4 at x 50 the player's x
                     // must be 45 to 55.
                     int range = radius + 1;
                     if(LocalPlayerHolder.player.pathX[0] >= x - range && LocalPlayerHolder.player.pathX[0] <= x + range && LocalPlayerHolder.player.pathY[0] >= y - range && LocalPlayerHolder.player.pathY[0] <= y + range) {
                        PlayerInfo preferences = PlayerSession.preferences;
                        // A sound is queued only when the volume preference is non-zero, it loops
                        // at least once and fewer than 50 sounds are queued; otherwise it is
                        // dropped.
                        if(preferences.volume != 0 && loops > 0 && client.soundCount < 50) {
                           client.soundIds[client.soundCount] = soundId;
                           client.soundObjects[client.soundCount] = null;
                           // Packs x, y and radius into one int as x << 16 plus y << 8 plus
                           // radius; x 50, y 60 and radius 4 give 3292164.
                           client.soundPositions[client.soundCount] = radius + (y << 8) + (x << 16);
                           client.soundLoops[client.soundCount] = loops;
                           client.soundDelays[client.soundCount] = delay;
                           client.soundVolumes[client.soundCount] = volume;
                           ++client.soundCount;
                           // The parallel soundIds to soundVolumes arrays share the index
                           // client.soundCount. All six entries must be written before the index is
                           // incremented.
                           client.notifySoundQueued(-1);
                           return;
                        }
                     }
                  }
               } else {
                  if(ServerPacket.LOC_ADD != packet) {
                     if(ServerPacket.ITEM_ADD_EXTENDED == packet) {
                        // All fields are read before the bounds check, and the method returns
                        // either way.
                        int mode = buffer.readUnsignedByte();
                        int owner = PacketReader.readSwappedShort(buffer, (byte)13);
                        int timer = buffer.readIntLE();
                        boolean hidden = buffer.readUnsignedByte() == 1;
                        int amount = buffer.readUnsignedShortLE();
                        int itemId = buffer.readUnsignedShortLE();
                        int ownership = buffer.readUnsignedByte();
                        int position;
                        int x = ((position = PacketReader.readNegatedByte(buffer, (byte)-107)) >> 4 & 7) + MapBaseX.baseX;
                        int y = (position & 7) + MapBaseY.baseY;
                        if(x >= 0 && y >= 0 && x < CacheLoader.Region.sizeX && y < CacheLoader.Region.sizeY) {
                           SoundPlayer.play(client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride, x, y, itemId, timer, mode, owner, amount, ownership, hidden);
                        }

                        return;
                     }

                     if(ServerPacket.ACTOR_LOC == packet) {
                        byte scale = buffer.readByteNeg();
                        int actorIndex = buffer.readUnsignedShort();
                        short height = (short)buffer.readByteNeg();
                        int startCycle = buffer.readUnsignedShortLE();
                        byte offsetX = buffer.readByteAdd();
                        int position;
                        int x = ((position = PacketReader.readNegatedByte(buffer, (byte)-19)) >> 4 & 7) + MapBaseX.baseX;
                        int y = (position & 7) + MapBaseY.baseY;
                        int id = buffer.readUnsignedShort();
                        int endCycle = buffer.readUnsignedShortLE();
                        byte offsetY = buffer.readByteSub();
                        int typeAndRotation;
                        int type = (typeAndRotation = PacketReader.readMaskedByte(buffer, (byte)-86)) >> 2;
                        int rotation = typeAndRotation & 3;
                        int layer = client.locTypeLayers[type];
                        Actor actor;
                        // An index equal to client.localPlayerIndex selects the local player; any
                        // other index reads the region's players array, and an empty slot skips
                        // the update.
                        if(actorIndex == client.localPlayerIndex) {
                           actor = LocalPlayerHolder.player;
                        } else {
                           actor = CacheLoader.Region.players[actorIndex];
                        }

                        if(actor != null) {
                           NpcSpawner.attach(client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride, x, y, type, rotation, layer, startCycle, endCycle, id, offsetX, offsetY, height, scale, actor);
                        }
                     }

                     // ACTOR_LOC reaches this check without returning, fails it, and ends at the
                     // return below.
                     if(ServerPacket.PROJECTILE == packet) {
                        // Start and end heights are multiplied by 4 through the shift, so a byte
                        // of 10 becomes 40.
                        int startHeight = buffer.readUnsignedByteAdd() << 2;
                        int slope = PacketReader.readMaskedByte(buffer, (byte)-56);
                        int distance = buffer.readUnsignedShortLE();
                        int targetIndex = PacketReader.readMixedInt(buffer, (byte)66);
                        int endHeight = PacketReader.readMaskedByte(buffer, (byte)-36) << 2;
                        int position;
                        int x = ((position = PacketReader.readMaskedByte(buffer, (byte)-25)) >> 4 & 7) + MapBaseX.baseX;
                        int y = (position & 7) + MapBaseY.baseY;
                        byte deltaX = buffer.readByteAdd();
                        int graphicId = buffer.readUnsignedShortAdd();
                        int endCycle = buffer.readUnsignedShort();
                        int startCycle = buffer.readUnsignedShort();
                        byte deltaY = buffer.readByteSub();
                        int sourceIndex = PacketReader.readMixedInt(buffer, (byte)110);
                        // The target tile is the source tile plus signed byte deltas; both tiles
                        // must be inside the region, and a graphic id of 65535 spawns nothing.
                        int destX = deltaX + x;
                        int destY = deltaY + y;
                        if(x >= 0 && y >= 0 && x < CacheLoader.Region.sizeX && y < CacheLoader.Region.sizeY && destX >= 0 && destY >= 0 && destX < CacheLoader.Region.sizeX && destY < CacheLoader.Region.sizeY && graphicId != '\uffff') {
                           SpotAnimSpawner.spawn(client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride, x, y, destX, destY, targetIndex, graphicId, endHeight, startHeight, startCycle, endCycle, slope, distance, sourceIndex);
                        }
                     }

                     return;
                  }

                  // Only LOC_ADD reaches this point.
                  int position;
                  int x = ((position = buffer.readUnsignedByte()) >> 4 & 7) + MapBaseX.baseX;
                  int y = (position & 7) + MapBaseY.baseY;
                  int mask = buffer.readUnsignedByteAdd();
                  int id = buffer.readUnsignedShortAdd();
                  int typeAndRotation;
                  int type = (typeAndRotation = buffer.readUnsignedByteAdd()) >> 2;
                  int rotation = typeAndRotation & 3;
                  int layer = client.locTypeLayers[type];
                  if(x >= 0 && y >= 0 && x < CacheLoader.Region.sizeX && y < CacheLoader.Region.sizeY) {
                     LocPlacer.place(CacheLoader.Region, client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride, x, y, layer, id, type, rotation, mask, null, 0, -1);
                     return;
                  }
               }
            } else {
               int position;
               int x = ((position = PacketReader.readMaskedByte(buffer, (byte)-67)) >> 4 & 7) + MapBaseX.baseX;
               int y = (position & 7) + MapBaseY.baseY;
               int typeAndRotation;
               int type = (typeAndRotation = buffer.readUnsignedByteAdd()) >> 2;
               int rotation = typeAndRotation & 3;
               int layer = client.locTypeLayers[type];
               int opCount = buffer.readUnsignedByteAdd();
               String[] ops = null;
               // Ops go into a five-slot array by the index sent with each one; entries with an
               // index above 4 are read and discarded, and an opCount of 0 leaves ops null.
               if(opCount > 0) {
                  ops = new String[5];

                  for(int i = 0; i < opCount; ++i) {
                     int opIndex = buffer.readUnsignedByte();
                     String op = buffer.readString();
                     if(opIndex >= 0 && opIndex < 5) {
                        ops[opIndex] = op;
                     }
                  }
               }

               int mask = buffer.readUnsignedByteAdd();
               int id = buffer.readUnsignedShortLE();
               if(x >= 0 && y >= 0 && x < CacheLoader.Region.sizeX && y < CacheLoader.Region.sizeY) {
                  int plane = client.planeOverride == -1?CacheLoader.Region.plane:client.planeOverride;
                  // Same placement as LOC_ADD, with the op labels passed along.
                  LocPlacer.place(CacheLoader.Region, plane, x, y, layer, id, type, rotation, mask, ops, 0, -1);
               }
            }
         }
      }

   }
}
