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
}
