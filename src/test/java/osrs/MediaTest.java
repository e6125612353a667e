/*
 * Tests four media paths: a packed MIDI entry rebuilt into a standard MIDI file, the terrain
 * decoder's 128-slot tables, slot rebuilding into queued tasks, and weighted sound-effect
 * queueing. The MIDI test stores its entry in a ResourceStore inside a JUnit temp directory and
 * reads it back through Archive. The slot and sound tests change static state in SlotManager,
 * client and ClientState.playerInfo, and restore it in finally blocks so later tests start from
 * the defaults.
 */
package osrs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MediaTest {
   static byte[] bytes(int... values) {
      byte[] data = new byte[values.length];
      for(int i = 0; i < values.length; ++i) {
         data[i] = (byte)values[i];
      }

      return data;
   }

   static CacheFile file(File dir, String name) throws Exception {
      // The files live in the per-test TempDir, which JUnit removes afterwards.
      return new CacheFile(new StorageFile(new File(dir, name), "rw", 100000L), 0, 0);
   }

   /**
    * Renders each event as tick:bytes, each followed by a separator, so a whole track compares as
    * one exact string.
    */
   static String dump(Track track) {
      StringBuilder text = new StringBuilder();
      for(int i = 0; i < track.size(); ++i) {
         text.append(track.get(i).getTick()).append(':');
         for(byte b : track.get(i).getMessage().getMessage()) {
            // Masking with 255 prints bytes unsigned, so status FF reads 255 instead of -1.
            text.append(b & 255).append(',');
         }

         text.append(' ');
      }

      return text.toString();
   }

   @Test
   void midiSequenceLoadsAMidiFile(@TempDir File dir) throws Exception {
      byte[] packed = bytes(
         23, 7, 2, 6, 2, 2, 0, 0, 1, 7, 16, 7, // opcodes: conductor track 0, track 1, track 2 (channel 1)
         0, 0, 0, 0, 0, 10, 0, 0x81, 0x48, 96, 0, 5, 0x83, 0x60, // deltas
         0, 7, 0, // controllers 0 (bank MSB), 7, 7
         100, -20, // volumes, summed
         60, 2, -2, 4, // keys
         100, -100, 90, // note-on velocities: the second is 0
         64, // note-off velocity
         1, 5, // bank MSB 1, program 5
         0x07, 0xA1, 0x20, // tempo 500000
         3, 0x01, 0xE0); // 3 tracks, division 480
      // The same entry layout that Archive reads: a short file count of 1, an int length, then the
      // bytes, which is 6 bytes of header.
      Buffer entry = new Buffer(packed.length + 6);
      entry.writeShort(1);
      entry.writeInt(packed.length);
      entry.writeBytes(packed, 0, packed.length);
      ResourceStore store = new ResourceStore(file(dir, "data"), file(dir, "index"));
      // The write length is the position, which equals the bytes written.
      store.write(3, entry.data, entry.position);
      Archive archive = new Archive(store);
      // The group holds only file 0, so file 1 loads as null.
      assertNull(MidiSequence.load(archive, 3, 1));
      MidiSequence midi = MidiSequence.load(archive, 3, 0);
      byte[] data = midi.encodedData;
      // The output ends with FF 2F 00, the standard MIDI end-of-track meta event.
      assertArrayEquals(bytes(255, 47, 0), Arrays.copyOfRange(data, data.length - 3, data.length));
      // Parsing with javax.sound.midi shows the bytes form a valid MIDI file with the stated
      // division and track count.
      Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(data));
      assertEquals(480, sequence.getResolution());
      assertEquals(3, sequence.getTracks().length);
      // the conductor track's end of track, straight after its tempo, has its own FF status
      assertEquals("0:255,81,3,7,161,32, 0:255,47,0, ", dump(sequence.getTracks()[0]));
      // Controller 7 goes to 100 and then 80, so each volume adds to the previous one: 100 + -20.
      assertEquals("0:176,0,1, 0:192,5, 0:176,7,100, 10:176,7,80, 10:144,60,100, 210:144,62,0, 306:128,60,64, 306:255,47,0, ", dump(sequence.getTracks()[1]));
      // The second note track carries channel 1, giving status 145 rather than 144.
      assertEquals("5:145,64,90, 485:255,47,0, ", dump(sequence.getTracks()[2]));
      // program 5 in bank MSB 1 is 5 + (1 << 14); note 62 (velocity 0) marks no bit
      NoteBits banked = (NoteBits)midi.patches.get(16389), plain = (NoteBits)midi.patches.get(0);
      assertEquals("{60} 10 {64} 5", banked.bits + " " + banked.tick + " " + plain.bits + " " + plain.tick);
   }

   @Test
   void terrainDecoderDecodes128Slots() {
      byte[] head = bytes(3, 0, 5, 9, // underlay runs [3], values 5, 9 (minus 1)
         2, 0, 0, 16, // opacity runs [2], values 0, 16 (64, 128)
         1, 1, 1, 0, 0, 2, // overlay runs [1, 1, 1]; indexes 0 (next, 2), 2 (so 1)
         2, 3, 0, 0, 1, 0, // curve sizes of floors 0, 1, 2
         2, 2, // shadow and opacity curve sizes
         4, 2, 0); // flag runs [4, 2]
      byte[] tail = bytes(3, 0, 1, // flags 3, 0, then 1 for the rest
         9, 19, // shadows 10 and 20
         3, // level count 4
         11, 12, 21, 22, 31, // floor curve values
         64, 0, -10, 30, // shadow levels 64, 0, opacity offsets -20, +60
         0, 0, 4, 5, // positions 1, 2, 7, then 6
         2, 3, 1, 1, // shadow curve at 2, 6, opacity curve at 1, 3
         0, 7, 0, 41, 42, 43, 44, // depths, then the rates
         0, 0, 9, 45, 46); // amplitudes, rate, delay
      // Leaves 256 zero bytes between head and tail for the two hue byte runs that the next lines
      // set.
      byte[] data = Arrays.copyOf(head, head.length + 256 + tail.length);
      data[head.length] = 5; // hue low bytes sum to 5
      data[head.length + 128] = 2; // high bytes to 2, so 512
      System.arraycopy(tail, 0, data, head.length + 256, tail.length);
      TerrainDecoder block = new TerrainDecoder(data);
      int[] f = block.tileFlags;
      short[] h = block.tileHues;
      // flags 3 and 0 set bit 15 of the hue
      assertArrayEquals(new int[]{3, 3, 0, 1, 1, 517 - 32768, 517 - 32768, 517}, new int[]{f[0], f[3], f[4], f[6], f[127], h[3], h[4], h[6]});
      // Only the first 7 slots are checked; slots after the runs are covered by f[127] above.
      assertArrayEquals(bytes(4, 4, 4, 8, 0, 0, 8), Arrays.copyOf(block.underlayIds, 7));
      // levels 64 to 0 over slots 2 to 5, then 0
      assertArrayEquals(bytes(10, 10, 10, 8, 5, 3, 0), Arrays.copyOf(block.tileShadows, 7));
      // -20 before slot 1, -39 / 2 floored to -20 at slot 1, clamped to 128, then +60 from slot 3
      assertArrayEquals(bytes(44, 44, 128, 128, 60, 60, 128), Arrays.copyOf(block.tileOpacities, 7));
      assertEquals(4, block.levelCount);
      FloorType[] floors = {block.overlays[0], block.overlays[1], block.overlays[2]};
      // Slots 3 and 6 hold the same floor instance as slot 1, and slots 4 and 5 hold none.
      assertArrayEquals(new FloorType[]{floors[0], floors[1], floors[2], floors[1], null, null, floors[1]}, Arrays.copyOf(block.overlays, 7));
      assertArrayEquals(bytes(0, 11, 6, 12), floors[0].curve);
      assertArrayEquals(bytes(0, 64, 1, 21, 2, 22, 7, 0), floors[0].offsetCurve);
      assertArrayEquals(bytes(0, 31), floors[2].curve);
      assertNull(floors[1].curve);
      assertArrayEquals(new int[]{41, 42, 0, 7, 43}, new int[]{floors[0].curveRate, floors[0].offsetRate, floors[0].depthRate, floors[1].depth, floors[1].depthRate});
      assertArrayEquals(new int[]{44, 9, 45, 46}, new int[]{floors[2].curveRate, floors[2].amplitude, floors[2].amplitudeRate * -271486323, floors[2].amplitudeDelay});
   }

   @Test
   void rebuildSlotsQueuesTasksAndSwaps() {
      Slot a = new Slot(1), b = new Slot(2), c = new Slot(3);
      try {
         // None of these three pending lists queues a task: c alone, c followed by a Slot(-1), and
         // a null ahead of c.
         for(Slot[] pending : new Slot[][]{{c}, {c, new Slot(-1)}, {null, c}}) {
            SlotManager.pendingSlots = new ArrayList(Arrays.asList(pending));
            ZoneBase.rebuildSlots(1, 2, 3, 4);
         }

         assertTrue(SlotManager.tasks.isEmpty());
         SlotManager.pendingSlots = new ArrayList(Arrays.asList(c, b));
         SlotManager.activeSlots.set(0, a);
         // With a active, the rebuild leaves a first and clears the second active slot.
         ZoneBase.rebuildSlots(1, 2, 3, 4);
         assertEquals(Arrays.asList(a, null), SlotManager.activeSlots);
         SlotManager.activeSlots.set(1, c);
         // With c added as the second active slot, the next rebuild leaves c first and a second.
         ZoneBase.rebuildSlots(1, 2, 3, 4);
         assertEquals(Arrays.asList(c, a), SlotManager.activeSlots);
         assertInstanceOf(ClearTask.class, SlotManager.tasks.get(2));
         ArrayList group = ((ParallelTask)SlotManager.tasks.get(3)).group;
         DelayedTask out = (DelayedTask)group.get(0), in = (DelayedTask)group.get(1);
         OutgoingTask o = (OutgoingTask)out.task;
         IncomingTask i = (IncomingTask)in.task;
         // The four rebuild arguments show up as incoming delay 1, incoming time 2, outgoing delay
         // 3 and outgoing time 4.
         assertArrayEquals(new int[]{3, 1, 4, 1, 0, 2}, new int[]{out.delay, o.slot, o.time, in.delay, i.slot, i.time});
      } finally {
         // Restores the statics to their defaults, two empty active slots included, even when an
         // assertion fails.
         SlotManager.pendingSlots = new ArrayList();
         SlotManager.tasks = new ArrayList();
         SlotManager.activeSlots = new ArrayList(Arrays.asList(null, null));
         SlotManager.incomingDelay = SlotManager.incomingTime = SlotManager.outgoingDelay = SlotManager.outgoingTime = 0;
      }
   }

   @Test
   void queueSoundEffectPicksAndQueues() {
      SoundSpawn never = new SoundSpawn(), ranged = new SoundSpawn(), global = new SoundSpawn();
      ranged.weight = 101;
      ranged.range = 3;
      ranged.soundId = 100;
      ranged.loops = 2;
      ranged.volume = 50;
      SoundMap map = new SoundMap();
      map.spawnsByKey.put(1, new ArrayList(Arrays.asList(never, ranged)));
      map.spawnsByKey.put(2, new ArrayList(Arrays.asList(global)));
      PlayerInfo info = ClientState.playerInfo;
      int state = info.state, volume = info.volume;
      try {
         info.state = 0;
         info.volume = 1;
         SceneSize.queueSoundEffect(map, 1, 640, 1216, true);
         info.state = 1;
         SceneSize.queueSoundEffect(map, 2, 0, 0, false);
         // Neither call queues: state 0 blocks the first, and the second, with its last argument
         // false, does not queue for key 2.
         assertEquals(0, client.soundCount);
         SceneSize.queueSoundEffect(map, 1, 640, 1216, false);
         SceneSize.queueSoundEffect(map, 2, 0, 0, true);
         info.volume = 0;
         SceneSize.queueSoundEffect(map, 2, 0, 0, true);
         // Only the two calls with state 1 and volume 1 queued; the call at volume 0 added
         // nothing.
         assertEquals(2, client.soundCount);
         // The range 3 sits in the low byte of the first position, and the global spawn's position
         // is 0.
         assertArrayEquals(new int[]{100, 4 << 16 | 9 << 8 | 3, 2, 0, 50, 0}, new int[]{client.soundIds[0], client.soundPositions[0], client.soundLoops[0], client.soundDelays[0], client.soundVolumes[0], client.soundPositions[1]});
         info.volume = 1;
         client.soundCount = 50;
         // With the count at 50 nothing more is queued, so 50 acts as the limit.
         SceneSize.queueSoundEffect(map, 2, 0, 0, true);
         assertEquals(50, client.soundCount);
         // weights 100 and 0: every roll picks the first
         global.weight = 100;
         map.spawnsByKey.put(2, new ArrayList(Arrays.asList(global, never)));
         for(int i = 0; i < 1000; ++i) {
            client.soundCount = 0;
            // A thousand rolls must each queue exactly one sound, proving the weight-0 spawn never
            // blocks a pick.
            SceneSize.queueSoundEffect(map, 2, 0, 0, true);
            assertEquals(1, client.soundCount);
         }
      } finally {
         client.soundCount = 0;
         info.state = state;
         info.volume = volume;
      }
   }
}
