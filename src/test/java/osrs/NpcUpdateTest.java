/*
 * Tests NPC update-mask processing. apply places NPCs in an ItemSpawner's npcs array, lists their
 * indexes in client.npcUpdateIndexes, and runs ChainedComparator.applyUpdateMasks over the given
 * bytes, asserting that every byte is read. Definitions come from NpcDefinitions and
 * SequenceDefinitions; their caches are swapped for new ones before each test and restored
 * afterwards, so fields a test sets on a definition do not reach other tests. resetStatics also
 * clears the update list, cycles, deferred-event flag and destination marker state that these
 * tests change.
 */
package osrs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.runelite.api.events.AnimationChanged;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NpcUpdateTest {
   /**
    * Holds the original caches while a test runs with new ones; resetStatics puts them back.
    */
   private LruCache npcCache;
   private LruCache sequenceCache;

   @BeforeEach
   void freshCaches() {
      npcCache = NpcDefinitions.cache;
      sequenceCache = SequenceDefinitions.cache;
      NpcDefinitions.cache = new LruCache(64);
      SequenceDefinitions.cache = new LruCache(64);
   }

   @AfterEach
   void resetStatics() {
      NpcDefinitions.cache = npcCache;
      SequenceDefinitions.cache = sequenceCache;
      client.npcUpdateCount = 0;
      // apply writes one index per NPC, and no test here lists more than two, so clearing four is
      // enough.
      Arrays.fill(client.npcUpdateIndexes, 0, 4, 0);
      client.cycle = 0;
      client.destinationMarkersCycle = 0;
      UpdateDispatcher.deferEvents = false;
      DestinationMarkers.markers = null;
      DestinationMarkers.source = new MarkerSource();
   }

   /** Puts the NPCs at indexes 10, 11, ... and applies the masks in the bytes; all must be read. */
   private static void apply(Npc[] npcs, int... bytes) {
      ItemSpawner world = new ItemSpawner();
      for(int i = 0; i < npcs.length; ++i) {
         // NPC i goes to index 10 + i, the same index that is listed for update.
         world.npcs[10 + i] = npcs[i];
         client.npcUpdateIndexes[i] = 10 + i;
      }

      client.npcUpdateCount = npcs.length;
      byte[] data = new byte[bytes.length];
      for(int i = 0; i < bytes.length; ++i) {
         data[i] = (byte)bytes[i];
      }

      PacketBuffer buffer = new PacketBuffer(data);
      ChainedComparator.applyUpdateMasks(world, buffer);
      // A mask that reads too few or too many bytes fails here.
      assertEquals(data.length, buffer.position);
   }

   @Test
   void appliesMaskBlocksToEachListedNpc() {
      // get returns the cached instance, so fields set on it are seen when a mask switches an NPC
      // to definition 77.
      NpcDefinition definition = NpcDefinitions.get(77);
      definition.idleSequence = 11;
      definition.turnLeftSequence = 12 * -986828733;
      Npc first = new Npc();
      Npc second = new Npc();
      // 0x10 then 0x08 bring a third mask byte: spot animation, text, definition, name, body
      apply(new Npc[]{first, second}, 0x36, 0x18, 0x02,
         0xFF, 0x01, 0x7F, 'h', 'i', 0, 0, 77, 'B', 'o', 'b', 0,
         5, 0x01, 0x2C, 0x00, 0x87, 0x01, 0x90, 0xFF, 0x7E,
         0x04, 'y', 'o', 0);
      assertEquals(-1, first.spotAnimation);
      assertEquals("hi", first.overheadText);
      assertSame(definition, first.definition);
      assertEquals(77, first.getId());
      // The definition change copies its sequences onto the NPC.
      assertEquals(11, first.idleSequence);
      assertEquals(12, first.turnLeftSequence);
      assertEquals("Bob", first.nameOverride);
      assertSame(definition, first.bodyOverride.definition);
      // Body slots not set by the mask read -1.
      assertArrayEquals(new int[]{300, -1, 400, -1, -1, -1, -1, -1}, first.bodyOverride.ids);
      assertArrayEquals(new short[]{7, -1, -2, -1, -1, -1, -1, -1}, first.bodyOverride.colors);
      assertEquals("yo", second.overheadText);
   }

   @Test
   void readsOnlyTheBytesItsFlagsSelect() {
      NpcDefinition definition = NpcDefinitions.get(5);
      definition.idleSequence = 3;
      definition.walkSequence = 7 * -855188045;
      Npc npc = new Npc();
      npc.definition = definition;
      // overrides 0x0102: turn left and run back are read, the rest come from the definition
      apply(new Npc[]{npc}, 0x10, 0x0C, 0x04, 0x01, 0x7E, 0x01, 0x85, 0x02, 0x03, 0xFD);
      assertEquals(3, npc.idleSequence);
      assertEquals(0x105, npc.turnLeftSequence);
      assertEquals(7, npc.walkSequence);
      assertEquals(-1, npc.runSequence);
      assertEquals(0x203, npc.runBackSequence * 387459501);
      assertEquals(3, npc.headIcon);

      // With cycle 1000, the start and end cycles come out as 1010 and 1020.
      client.cycle = 1000;
      npc.pathX[0] = 50;
      npc.pathY[0] = 60;
      npc.pathLength = 4;
      apply(new Npc[]{npc}, 0x10, 0x20, 126, 3, 124, 123, 0x00, 0x8A, 0x00, 0xEC, 0x02, 0x00);
      // Positions are offsets from path start 50, 60: 52 = 50 + 2, 57 = 60 - 3, 54 = 50 + 4, 65 =
      // 60 + 5; the path length drops from 4 to 1.
      assertArrayEquals(new int[]{52, 57, 54, 65, 1010, 1020, 512, 1}, new int[]{npc.forceMoveStartX,
         npc.forceMoveStartY, npc.forceMoveEndX, npc.forceMoveEndY, npc.forceMoveStartCycle,
         npc.forceMoveEndCycle, npc.forceMoveDirection, npc.pathLength});

      npc.bodyOverride = new BodyOverride(definition);
      // This body mask clears an existing override rather than replacing it.
      apply(new Npc[]{npc}, 0x10, 0x08, 0x02, 0x00);
      assertNull(npc.bodyOverride);
   }

   @Test
   void readsHitsplatsAndHealthBars() {
      client.cycle = 1000;
      Npc npc = new Npc();
      // A type-2 bar is present before the update; the exact map equality below shows it was
      // removed.
      npc.addHealthBar(2, 0, 0, 0, 1, 1);
      apply(new Npc[]{npc}, 0x08,
         125, 0xFF, 0xFF, 5, 10, 6, 20, 2, 0xFF, 0xFE, 3, 1, 7, 0,
         125, 4, 0, 1, 158, 3, 10, 0, 148, 143, 2, 0xFF, 0xFF);
      // Each hitsplat records the current cycle, 1000, as its fifth value.
      assertEquals(List.of(new Npc.Hitsplat(5, 10, 6, 20, 1000, 2), new Npc.Hitsplat(-1, -1, -1, -1, 1000, 3),
         new Npc.Hitsplat(1, 7, -1, -1, 1000, 0)), npc.hitsplats);
      assertEquals(Map.of(4, new Npc.HealthBar(1000, 0, 1, 30, 30), 3, new Npc.HealthBar(1000, 10, 0, 20, 15)),
         npc.healthBars);
   }

   private static void playSequence(Npc npc, int id, int delay) {
      // The id is sent as high then low byte, and the delay as 128 - delay.
      apply(new Npc[]{npc}, 0x40, id >> 8, id & 255, 128 - delay);
   }

   @Test
   void changesSequencesByRestartModeAndPriority() {
      List<Object> events = new ArrayList<>();
      client.instance.getCallbacks().register(events::add);
      SequenceDefinitions.get(100).priority = 5;
      SequenceDefinitions.get(100).restartMode = 1;
      SequenceDefinitions.get(101).priority = 4;
      Npc npc = new Npc();
      npc.pathLength = 3;
      playSequence(npc, 100, 5);
      assertEquals(100, npc.sequence);
      // The first play records the path length 3 and posts one AnimationChanged for this NPC.
      assertEquals(3, npc.sequencePathLength * 557903775);
      assertEquals(1, events.size());
      assertSame(npc, ((AnimationChanged)events.get(0)).getActor());

      npc.sequenceFrame = 4;
      npc.sequenceLoopCount = 2;
      // Restart mode 1 replays the same id by resetting frame and loop count and taking the new
      // delay 6.
      playSequence(npc, 100, 6);
      assertArrayEquals(new int[]{0, 0, 6}, new int[]{npc.sequenceFrame, npc.sequenceLoopCount, npc.sequenceDelay});
      SequenceDefinitions.get(100).restartMode = 2;
      npc.sequenceFrame = 4;
      npc.sequenceLoopCount = 2;
      playSequence(npc, 100, 9);
      // Restart mode 2 keeps frame 4, resets the loop count, and leaves the delay at 6 rather than
      // 9.
      assertArrayEquals(new int[]{4, 0, 6}, new int[]{npc.sequenceFrame, npc.sequenceLoopCount, npc.sequenceDelay});

      // Priority 4 is below the playing sequence's 5, so 101 is ignored; at equal priority it
      // replaces 100.
      playSequence(npc, 101, 1);
      assertEquals(100, npc.sequence);
      SequenceDefinitions.get(101).priority = 5;
      playSequence(npc, 101, 1);
      assertEquals(101, npc.sequence);
      assertEquals(2, events.size());

      npc.definition = NpcDefinitions.get(8615);
      playSequence(npc, 65535, 0);
      assertEquals(-1, npc.sequence);
      npc.definition = NpcDefinitions.get(8622);
      playSequence(npc, 102, 0);
      assertEquals(102, npc.sequence);
      // Clearing to -1 under definition 8615 and playing 102 under 8622 both post no event: the
      // count stays 2.
      assertEquals(2, events.size());

      npc.definition = NpcDefinitions.get(1);
      // With events deferred, the change is counted in pendingEvents instead of being posted.
      UpdateDispatcher.deferEvents = true;
      playSequence(npc, 65535, 0);
      assertEquals(2, npc.pendingEvents);
      assertEquals(2, events.size());
   }

   private static Actor at(int localX, int localY) {
      Actor actor = new Actor();
      actor.localX = localX;
      actor.localY = localY;
      return actor;
   }

   @Test
   void rebuildsDestinationMarkersUpToCapacity() {
      client.cycle = 77;
      // With no marker list, the update returns without recording the cycle.
      ChainedComparator.updateDestinationMarkers();
      assertEquals(0, client.destinationMarkersCycle);

      MarkerSource source = DestinationMarkers.source;
      source.entities = new Actor[]{at(1600, 256), null, at(128, 0), at(0, 0)};
      source.baseX = 3000;
      source.baseY = 3200;
      MarkerList list = DestinationMarkers.markers = new MarkerList(2);
      list.count = 2;
      ChainedComparator.updateDestinationMarkers();
      assertEquals(77, client.destinationMarkersCycle);
      assertEquals(2, list.count);
      // Null entities are skipped and the list stops at its capacity of 2; the values match base
      // plus local divided by 128, so 3000 + 1600 / 128 gives 3012.
      assertArrayEquals(new int[]{3012, 3001}, list.xs);
      assertArrayEquals(new int[]{3202, 3200}, list.ys);
   }
}
