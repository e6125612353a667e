package osrs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import javax.sound.midi.MidiEvent;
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

   static String dump(Track track) {
      StringBuilder text = new StringBuilder();
      for(int i = 0; i < track.size(); ++i) {
         MidiEvent event = track.get(i);
         text.append(event.getTick()).append(':');
         for(byte b : event.getMessage().getMessage()) {
            text.append(b & 255).append(',');
         }

         text.append(' ');
      }

      return text.toString();
   }

   @Test
   void midiSequenceLoadsAStandardMidiFile(@TempDir File dir) throws Exception {
      byte[] packed = bytes(
         23, 2, 6, 2, 2, 0, 0, 1, 7, 16, 7, // opcodes: track 0, then track 1 on channel 1
         0, 0, 0, 0, 10, 0, 0x81, 0x48, 96, 0, 5, 0x83, 0x60, // deltas (200 and 480 in two bytes)
         0, 7, 0, // controllers 0 (bank MSB), 7, 7
         100, -20, // volume values, summed per controller
         60, 2, -2, 4, // keys
         100, -100, 90, // note-on velocities: the second note has velocity 0
         64, // note-off velocity
         1, 5, // bank MSB value 1, program 5
         0x07, 0xA1, 0x20, // tempo 500000
         2, 0x01, 0xE0); // 2 tracks, division 480
      byte[] group = new byte[2 + 4 + packed.length];
      Buffer entry = new Buffer(group);
      entry.writeShort(1);
      entry.writeInt(packed.length);
      entry.writeBytes(packed, 0, packed.length);
      ResourceStore store = new ResourceStore(new CacheFile(new StorageFile(new File(dir, "data"), "rw", 100000L), 0, 0), new CacheFile(new StorageFile(new File(dir, "index"), "rw", 100000L), 0, 0));
      store.write(3, group, group.length);
      Archive archive = new Archive(store);
      assertNull(MidiSequence.load(archive, 3, 1));
      MidiSequence midi = MidiSequence.load(archive, 3, 0);
      byte[] data = midi.encodedData;
      assertArrayEquals(bytes(255, 47, 0), Arrays.copyOfRange(data, data.length - 3, data.length));
      Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(data));
      assertEquals(Sequence.PPQ, sequence.getDivisionType());
      assertEquals(480, sequence.getResolution());
      assertEquals(2, sequence.getTracks().length);
      assertEquals("0:255,81,3,7,161,32, 0:176,0,1, 0:192,5, 0:176,7,100, 10:176,7,80, 10:144,60,100, 210:144,62,0, 306:128,60,64, 306:255,47,0, ", dump(sequence.getTracks()[0]));
      assertEquals("5:145,64,90, 485:255,47,0, ", dump(sequence.getTracks()[1]));
      // program 5 in bank MSB 1 is 5 + (1 << 14); note 62 (velocity 0) marks no bit
      NoteBits banked = (NoteBits)midi.patches.get(16389);
      assertEquals("{60}", banked.bits.toString());
      assertEquals(10, banked.tick);
      NoteBits plain = (NoteBits)midi.patches.get(0);
      assertEquals("{64}", plain.bits.toString());
      assertEquals(5, plain.tick);
   }

   @Test
   void terrainDecoderDecodesABlockOf128Slots() {
      byte[] hues = new byte[256];
      hues[0] = 5; // low bytes: every hue's sum is 5
      hues[128] = 2; // high bytes: every hue's sum is 2, so 512
      byte[] head = bytes(3, 0, 5, 9, // underlay runs [3], values 5 and 9 (stored minus 1)
         2, 0, 0, 16, // opacity runs [2], values 0 and 16 (64 and 128)
         1, 1, 1, 0, 0, 2, // overlay runs [1, 1, 1]; index bytes 0 (next floor, 2) and 2 (below 2, so 1)
         2, 3, 0, 0, 1, 0, // curve and offset-curve sizes of floors 0, 1, 2
         2, 2, // shadow and opacity curve sizes
         4, 2, 0); // flag runs [4, 2]
      byte[] tail = bytes(3, 0, 1, // flags 3, 0, then 1 for the rest
         9, 19, // shadows 10 and 20
         3, // level count 4
         11, 12, 21, 22, 31, // floor curve values
         64, 0, -10, 30, // shadow levels 64 then 0, opacity offsets -20 then +60
         0, 0, 4, 5, // offset-curve positions 1, 2, 7, curve position 6
         2, 3, 1, 1, // shadow curve at 2 and 6, opacity curve at 1 and 3
         0, 7, 0, 41, 42, 43, 44, // depths, then the rates
         0, 0, 9, 45, 46); // amplitudes, amplitude rate, amplitude delay
      byte[] data = new byte[head.length + 256 + tail.length];
      System.arraycopy(head, 0, data, 0, head.length);
      System.arraycopy(hues, 0, data, head.length, 256);
      System.arraycopy(tail, 0, data, head.length + 256, tail.length);
      TerrainDecoder block = new TerrainDecoder(data);
      int[] flags = new int[128];
      Arrays.fill(flags, 1);
      Arrays.fill(flags, 0, 4, 3);
      flags[4] = flags[5] = 0;
      assertArrayEquals(flags, block.tileFlags);
      // flags 3 and 0 set bit 15 of the hue
      assertEquals((short)(517 + 0x8000), block.tileHues[3]);
      assertEquals((short)(517 + 0x8000), block.tileHues[4]);
      assertEquals(517, block.tileHues[6]);
      assertArrayEquals(bytes(4, 4, 4, 8, 0, 0, 8), Arrays.copyOf(block.underlayIds, 7));
      // levels 64 to 0 over slots 2 to 5, then 0
      assertArrayEquals(bytes(10, 10, 10, 8, 5, 3, 0), Arrays.copyOf(block.tileShadows, 7));
      // -20 before slot 1, -39 / 2 floored to -20 at slot 1, clamped to 128, then +60 from slot 3
      assertArrayEquals(bytes(44, 44, 128, 128, 60, 60, 128), Arrays.copyOf(block.tileOpacities, 7));
      assertEquals(4, block.levelCount);
      FloorType[] floors = {block.overlays[0], block.overlays[1], block.overlays[2]};
      assertArrayEquals(new FloorType[]{floors[0], floors[1], floors[2], floors[1], null, null, floors[1]}, Arrays.copyOf(block.overlays, 7));
      assertArrayEquals(bytes(0, 11, 6, 12), floors[0].curve);
      assertArrayEquals(bytes(0, 64, 1, 21, 2, 22, 7, 0), floors[0].offsetCurve);
      assertArrayEquals(bytes(0, 31), floors[2].curve);
      assertNull(floors[1].curve);
      assertArrayEquals(new int[]{41, 42, 0, 7, 43}, new int[]{floors[0].curveRate, floors[0].offsetRate, floors[0].depthRate, floors[1].depth, floors[1].depthRate});
      assertArrayEquals(new int[]{44, 9, 45, 46}, new int[]{floors[2].curveRate, floors[2].amplitude, floors[2].amplitudeRate * -271486323, floors[2].amplitudeDelay});
   }
}
