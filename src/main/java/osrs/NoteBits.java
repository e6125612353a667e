package osrs;

import java.util.BitSet;

/**
 * The notes that one program sounds, from the tick of its first.
 */
public class NoteBits extends LinkedNode {
   final BitSet bits = new BitSet(128);
   final int tick;

   NoteBits(int tick) {
      this.tick = tick;
   }
}
