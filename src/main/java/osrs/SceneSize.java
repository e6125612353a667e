/*
 * Defines seven fixed square sizes, each with an id, width and height, and area() returns their
 * product. A static helper queues one sound: queueSoundEffect looks up the spawn list for a key in
 * a SoundMap and picks one entry by weight. It then writes that entry into the next slot of the
 * client's parallel sound arrays and advances client.soundCount. All those arrays share that one
 * index, so every field of the slot is written before the count moves.
 */
package osrs;

import java.util.ArrayList;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kn")
public final class SceneSize {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lkn;"
   )
   static final SceneSize SIZE_16;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lkn;"
   )
   static final SceneSize SIZE_32;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lkn;"
   )
   static final SceneSize SIZE_96;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = 2136590553
   )
   private int id;
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lkn;"
   )
   static final SceneSize SIZE_64;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lkn;"
   )
   static final SceneSize SIZE_8;
   @ObfuscatedName("ix")
   @ObfuscatedGetter(
      intValue = 2005502141
   )
   static int pendingCount;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = -609962513
   )
   final int width;
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Lkn;"
   )
   static final SceneSize SIZE_128;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lkn;"
   )
   static final SceneSize SIZE_48;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = 1500051147
   )
   final int height;
   @ObfuscatedName("wt")
   @ObfuscatedGetter(
      intValue = 1323148989
   )
   static int totalCount;

   static {
      SIZE_64 = new SceneSize(1, 64, 64);
      SIZE_128 = new SceneSize(4, 128, 128);
      SIZE_16 = new SceneSize(6, 16, 16);
      SIZE_96 = new SceneSize(5, 96, 96);
      SIZE_48 = new SceneSize(0, 48, 48);
      // Class initialization has assigned five constants by this point, so any read of SIZE_8 or
      // SIZE_32 made from inside Bootstrap.init sees null.
      Bootstrap.init();
      SIZE_8 = new SceneSize(2, 8, 8);
      SIZE_32 = new SceneSize(3, 32, 32);
   }

   private SceneSize(int id, int width, int height) {
      this.id = id;
      this.width = width;
      this.height = height;
   }

   /**
    * E.g. SIZE_96 gives 96 * 96 = 9216.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "-19"
   )
   final int area() {
      return this.width * this.height;
   }

   /**
    * Queues at most one sound per call and returns without effect whenever a check fails; sceneX
    * and sceneY count 128 units per tile, as the conversion below shows.
    */
   @ObfuscatedName("hb")
   @ObfuscatedSignature(
      signature = "(Lkb;IIIZI)V",
      garbageValue = "2075909946"
   )
   static void queueSoundEffect(SoundMap soundMap, int key, int sceneX, int sceneY, boolean allowGlobal) {
      // At most 50 sounds are queued. client.soundCount is both the count and the next free slot in
      // the parallel client arrays.
      if(client.soundCount < 50 && soundMap.spawnsByKey != null && soundMap.spawnsByKey.containsKey(key)) {
         ArrayList spawns = (ArrayList)soundMap.spawnsByKey.get(key);
         if(!spawns.isEmpty()) {
            int index = 0;
            // A single entry is taken directly, without a roll.
            if(spawns.size() > 1) {
               // weighted pick: roll 0..99 against the running sum of weights
               int roll = (int)(Math.random() * 100.0D);
               // Each candidate covers rolls weightStart to weightEnd - 1. With weights 30 and 70,
               // a roll of 45 misses the first, so index becomes 1 and the loop stops there.
               int weightEnd = 0;
               Iterator iterator = spawns.iterator();

               while(iterator.hasNext()) {
                  SoundSpawn candidate = (SoundSpawn)iterator.next();
                  int weightStart = weightEnd;
                  weightEnd += candidate.weight;
                  if(weightStart <= roll && roll < weightEnd) {
                     break;
                  }

                  ++index;
               }

               // If the weights add up to under 100, a roll past their sum leaves index equal to
               // the size and nothing is queued; e.g. weights 30 and 40 with a roll of 85.
               if(index >= spawns.size()) {
                  return;
               }
            }

            SoundSpawn spawn = (SoundSpawn)spawns.get(index);
            // Spawns with nonzero low five range bits need playerInfo.state to be nonzero, and
            // spawns with zero low bits need PlayerInfo.checkFlag to return nonzero; failing the
            // matching test skips the sound.
            int rangeBits = spawn.range & 31;
            if((rangeBits <= 0 || ClientState.playerInfo.state != 0) && (rangeBits != 0 || PlayerInfo.checkFlag(ClientState.playerInfo, -1162175651) != 0)) {
               if(spawn != null) {
                  // Range 0 marks a sound with no position: it is queued only when allowGlobal is
                  // set, and its position is 0.
                  if(spawn.range == 0) {
                     if(!allowGlobal) {
                        return;
                     }

                     client.soundPositions[client.soundCount] = 0;
                  } else {
                     // Subtracting 64 and dividing by 128 gives the tile; e.g. sceneX 832 gives
                     // tile 6, and tile 6, 9 with range 5 packs to 393216 + 2304 + 5 = 395525.
                     int tileX = (sceneX - 64) / 128;
                     int tileY = (sceneY - 64) / 128;
                     // packed as tileX << 16 | tileY << 8 | range
                     client.soundPositions[client.soundCount] = (tileX << 16) + (tileY << 8) + spawn.range;
                  }

                  client.soundIds[client.soundCount] = spawn.soundId;
                  client.soundLoops[client.soundCount] = spawn.loops;
                  // Delay and object are reset so nothing from an earlier sound in this slot
                  // remains.
                  client.soundDelays[client.soundCount] = 0;
                  client.soundObjects[client.soundCount] = null;
                  client.soundVolumes[client.soundCount] = spawn.volume;
                  // The count advances only after every array holds this sound, and then the
                  // client is notified.
                  ++client.soundCount;
                  client.notifySoundQueued(-1);
               }

            }
         }
      }
   }
}
