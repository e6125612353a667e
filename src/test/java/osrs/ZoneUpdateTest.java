/*
 * Tests that MapUpdateHandler.dispatch reads zone-update packet bodies from
 * client.packetWriter.packetBuffer and applies them to the world in CacheLoader.Region: ground
 * items, locs, graphics objects, actor-attached locs, projectiles and area sounds. Each test
 * encodes a body with the byte helpers, and run installs it as a fresh PacketBuffer before
 * dispatching. Tests share static client state, which reset restores around every test.
 */
package osrs;

import static org.junit.jupiter.api.Assertions.*;
import static osrs.ServerPacket.*;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZoneUpdateTest {
   static final int MODEL_KEY = 1223269621; // decodes EntityState.modelId

   /**
    * Running after each test as well as before keeps static state written here from reaching other
    * test classes.
    */
   @BeforeEach
   @AfterEach
   void reset() {
      CacheLoader.Region = new ItemSpawner();
      client.planeOverride = -1;
      client.soundCount = 0;
      client.cycle = 0;
      client.packetWriter.packetBuffer = new PacketBuffer(new byte[5000]);
      MapBaseX.baseX = 0;
      MapBaseY.baseY = 0;
      PlayerSession.preferences = new PlayerInfo();
      LocalPlayerHolder.player = null;
      // A fresh cache drops definitions changed by a test, such as the directAnimation flag set on
      // loc 1234.
      ObjDefLoader.cache = new LruCache(64);
   }

   // parts: a byte, an int[] of bytes or a string
   static PacketBuffer run(ServerPacket packet, Object... parts) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for(Object part : parts) {
         if(part instanceof String) {
            out.writeBytes((part + "\0").getBytes());
         } else if(part instanceof int[]) {
            for(int b : (int[])part) {
               out.write(b);
            }
         } else {
            out.write((Integer)part);
         }
      }

      PacketBuffer buffer = client.packetWriter.packetBuffer = new PacketBuffer(out.toByteArray());
      MapUpdateHandler.dispatch(packet);
      return buffer;
   }

   /**
    * sh is big-endian, le little-endian, sha big-endian with 128 added to the low byte, i4 and ile
    * four-byte big- and little-endian, ime and mix middle-endian; mix(70000) writes 0x11, 0x70,
    * 0x00, 0x01.
    */
   static int[] a(int... bytes) { return bytes; }
   static int[] sh(int v) { return a(v >> 8, v); }
   static int[] le(int v) { return a(v, v >> 8); }
   static int[] sha(int v) { return a(v >> 8, v + 128); }
   static int[] i4(int v) { return a(v >> 24, v >> 16, v >> 8, v); }
   static int[] ile(int v) { return a(v, v >> 8, v >> 16, v >> 24); }
   static int[] ime(int v) { return a(v >> 16, v >> 24, v, v >> 8); }
   static int[] mix(int v) { return a(v >> 8, v, v >> 24, v >> 16); }

   /**
    * Tile (3, 4) is what position byte 0x34 names while both bases are 0; sentinel.previous is the
    * entity added last.
    */
   static SceneEntity item(int plane, int id, int quantity) {
      ItemSpawner.spawn(plane, 3, 4, id, quantity);
      return (SceneEntity)CacheLoader.Region.groundItems[plane][3][4].sentinel.previous;
   }

   @Test
   void dispatchAppliesZoneUpdatesToTheWorld() {
      ItemSpawner w = CacheLoader.Region;
      w.plane = 1;
      MapBaseX.baseX = 8;
      MapBaseY.baseY = 16;
      client.cycle = 5;
      // The high nibble 3 plus baseX 8 gives 11 and the low nibble 4 plus baseY 16 gives 20.
      int pos = 0x34; // tile (11, 20)
      run(ITEM_ADD, le(995), -pos, i4(10));
      run(ITEM_QUANTITY, i4(25), ile(10), pos, le(995));
      run(ITEM_ADD_EXTENDED, 2, le(300), ile(70000), 1, le(1), le(4151), 3, -pos);
      NodeDeque items = w.groundItems[1][11][20];
      SceneEntity coins = (SceneEntity)NodeDeque.first(items);
      SceneEntity whip = (SceneEntity)items.next();
      assertEquals(25, coins.quantity);
      assertArrayEquals(a(4151, 1, 70000, 2, 300, 3), a(whip.id, whip.quantity, whip.timer, whip.mode, whip.owner, whip.ownership));
      assertTrue(whip.hidden);
      // Removing the coins by id and quantity leaves the whip as the only item on the tile.
      run(ITEM_REMOVE, sh(995), -pos, ime(25));
      assertSame(whip, NodeDeque.first(items));
      assertNull(items.next());

      int lp = 0x45; // tile (12, 21)
      // The type and rotation byte packs type 10 above rotation 1; of the five op slots only index
      // 1 receives "Open".
      run(LOC_ADD_WITH_OPS, lp + 128, (10 << 2 | 1) + 128, 2 + 128, 1, "Open", 7, "Skip", 128, le(1234));
      run(LOC_ADD, lp, 128, sha(2000), 2 + 128);
      run(LOC_ANIMATION, 2, lp, sha(77)); // type 0, rotation 2
      // The last argument selects the slot: slot 2 holds the type-10 loc and slot 0 the type-0
      // wall.
      LocObject door = LocLookup.findLoc(w, 1, 12, 21, 2);
      assertEquals(1234, door.id);
      assertArrayEquals(new String[]{null, "Open", null, null, null}, door.ops);
      run(LOC_REMOVE, -lp, 10 << 2);
      assertNull(LocLookup.findLoc(w, 1, 12, 21, 2));
      LocObject wall = LocLookup.findLoc(w, 1, 12, 21, 0);
      // The animation starts at client.cycle, which is 5.
      assertArrayEquals(a(2000, 0, 2, 77, 5), a(wall.id, wall.type, wall.rotation, wall.animation, wall.animationCycle));

      int[][] h = w.tileHeights[1];
      h[12][20] = h[12][21] = -200;
      h[11][21] = -100;
      // The height byte 30 + 128 yields 30; the tile-centre ground is the average of 0, -200, -100
      // and -200, which is -125, so the height is -125 - 30 = -155.
      run(OBJECT_SPAWN, sh(321), 30 + 128, -pos, sh(6));
      ObjectSpawn spawn = (ObjectSpawn)NodeDeque.first(w.graphicsObjects);
      // x and y are tile centres, 11 * 128 + 64 and 20 * 128 + 64.
      assertArrayEquals(a(321, 1, 1472, 2624, -155, 6, 5), a(spawn.id, spawn.plane, spawn.x, spawn.y, spawn.height, spawn.delay, spawn.cycle));

      Actor actor = w.players[3] = new Actor();
      // The start and end cycles 10 and 50 are stored as sent, not offset by client.cycle.
      run(ACTOR_LOC, -2, sh(3), 40, le(10), -1 + 128, -pos, sh(4000), le(50), 128 - 1, (10 << 2 | 3) + 128);
      LocObject carried = actor.attachedLoc;
      assertArrayEquals(a(4000, 10, 3, 11, 20, 10, 50, -1, 1, -40, 2), a(carried.id, carried.type, carried.rotation, actor.attachX, actor.attachY, actor.attachStartCycle, actor.attachEndCycle, actor.attachOffsetX, actor.attachOffsetY, actor.attachHeight, actor.attachScale));

      // The byte 2 + 128 moves destX from sourceX 11 to 13.
      run(PROJECTILE, 10 + 128, 16 + 128, le(64), mix(70000), 20 + 128, pos + 128, 2 + 128, sha(500), sh(90), sh(45), 128 + 3, mix(2049));
      SpotAnimSpawner p = (SpotAnimSpawner)NodeDeque.first(w.projectiles);
      assertArrayEquals(a(1, 11, 20, 13, 17, 70000, 500, 80, 40, 45, 90, 16, 64, 2049), a(p.plane, p.sourceX, p.sourceY, p.destX, p.destY, p.targetIndex, p.graphicId, p.endHeight, p.startHeight, p.startCycle, p.endCycle, p.slope, p.distance, p.sourceIndex));
   }

   @Test
   void tileOutsideRegionDropsUpdateAfterItsBytes() {
      CacheLoader.Region.sizeX = 10;
      MapBaseX.baseX = 8; // tile x 11
      PacketBuffer buffer = run(ITEM_ADD_EXTENDED, 0, le(0), ile(0), 0, le(1), le(4151), 0, -0x34);
      // Dispatch still consumes the whole body when it drops an update, so the next packet starts
      // aligned.
      assertEquals(buffer.data.length, buffer.position);
      // With sizeX 10, tile x 11 lies outside the region and nothing is spawned.
      assertNull(CacheLoader.Region.groundItems[0][11][4]);
      // a projectile from x 9 to x 9 + 3
      buffer = run(PROJECTILE, 128, 128, le(0), mix(0), 128, 0x14 + 128, 3 + 128, sha(500), sh(0), sh(0), 128, mix(0));
      assertEquals(buffer.data.length, buffer.position);
      assertNull(LinkedQueue.poll(CacheLoader.Region.projectiles));
   }

   @Test
   void appearanceChangesFirstItemMatchingIdAndQuantity() {
      SceneEntity a = item(0, 5, 2);
      SceneEntity b = item(0, 5, 1);
      SceneEntity c = item(0, 5, 2);
      (a.state = new EntityState(5)).recolors = new short[3];
      a.state.retextures = new short[2];
      a.state.model = "model";
      (c.state = new EntityState(5)).recolors = new short[3];
      run(ITEM_APPEARANCE, i4(2), 77 + 128, 0, le(0x1234), -0x34, le(900), sh(5), -1, 128 - 0);
      assertEquals(0x1234, a.state.recolors[1]);
      assertEquals(77, a.state.retextures[0]);
      // The new model id replaces the old one and the cached model is cleared.
      assertEquals(900, a.state.modelId * MODEL_KEY);
      assertNull(a.state.model);
      assertArrayEquals(new short[3], c.state.recolors);
      assertNull(b.state);
      // an item without a state gets a fresh one built from its id
      run(ITEM_APPEARANCE, i4(1), 128, 0, le(0), -0x34, le(901), sh(5), 0, 128);
      assertEquals(5, b.state.id);
      assertEquals(901, b.state.modelId * MODEL_KEY);
   }

   @Test
   void itemFlagsAreSetOnThePacketsPlaneOnly() {
      client.planeOverride = 2;
      SceneEntity current = item(0, 7, 1);
      SceneEntity other = item(1, 7, 1);
      SceneEntity override = item(2, 7, 1);
      run(ITEM_FLAGS, sh(7), 6 + 128, 0x34);
      assertArrayEquals(a(0, 0, 6), a(current.flags, other.flags, override.flags));
   }

   @Test
   void locWithDirectAnimationTakesItAtOnce() {
      ItemSpawner w = CacheLoader.Region;
      client.cycle = 9;
      LocPlacer.place(w, 0, 3, 4, 2, 1234, 10, 0, 0, null, 0, -1);
      ObjDefLoader.getDefinition(1234).directAnimation = true;
      run(LOC_ANIMATION, 10 << 2, 0x34, sha(55));
      LocObject loc = LocLookup.findLoc(w, 0, 3, 4, 2);
      // animateLoc, which the type and rotation match, would have started it at cycle 9
      assertArrayEquals(a(55, 0), a(loc.animation, loc.animationCycle));
      // without it, a loc that animateLoc declines (another type) still takes the animation
      LocPlacer.place(w, 0, 3, 5, 2, 99, 10, 0, 0, null, 0, -1);
      run(LOC_ANIMATION, 11 << 2, 0x35, sha(56));
      loc = LocLookup.findLoc(w, 0, 3, 5, 2);
      assertArrayEquals(a(56, 0), a(loc.animation, loc.animationCycle));
      // the last tile, 103, as LOC_ADD places it
      MapBaseX.baseX = MapBaseY.baseY = 96;
      LocPlacer.place(w, 0, 103, 103, 2, 1234, 10, 0, 0, null, 0, -1);
      run(LOC_ANIMATION, 10 << 2, 0x77, sha(57));
      assertEquals(57, LocLookup.findLoc(w, 0, 103, 103, 2).animation);
   }

   /**
    * soundCount is reset only before each test, so it keeps growing across calls and an unchanged
    * count means the call added nothing.
    */
   int sound(int loops, int radius) {
      run(AREA_SOUND, 9 + 128, 0x56, le(700), loops, 4, radius + 128);
      return client.soundCount;
   }

   @Test
   void areaSoundNeedsRangeVolumeLoopsAndRoom() {
      Actor player = LocalPlayerHolder.player = new Actor();
      PlayerSession.preferences.volume = 1;
      player.pathX[0] = 9; // sound at (5, 6), radius 35 & 31 = 3: range 4
      player.pathY[0] = 2;
      // At (9, 2) the player is 4 tiles from (5, 6) on each axis, exactly at range 4, so the sound
      // is accepted.
      assertEquals(1, sound(2, 35));
      // Position packs radius 3, y 6 shifted by 8 and x 5 shifted by 16; the volume byte 9 + 128
      // yields 9.
      assertArrayEquals(a(700, 3 + (6 << 8) + (5 << 16), 2, 4, 9), a(client.soundIds[0], client.soundPositions[0], client.soundLoops[0], client.soundDelays[0], client.soundVolumes[0]));
      player.pathX[0] = 10;
      // At x 10 the player is 5 tiles away, beyond range, so the count stays 1.
      assertEquals(1, sound(2, 3));
      player.pathX[0] = 1;
      player.pathY[0] = 1;
      assertEquals(1, sound(2, 3));
      player.pathY[0] = 10;
      // Zero loops, zero volume and a full count of 50 each reject the sound.
      assertEquals(1, sound(0, 3));
      PlayerSession.preferences.volume = 0;
      assertEquals(1, sound(2, 3));
      PlayerSession.preferences.volume = 1;
      client.soundCount = 50;
      assertEquals(50, sound(2, 3));
   }
}
