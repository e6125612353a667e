package osrs;

/**
 * Another name for Buffer, under which the widget click packet calls its little-endian write.
 */
public class Buffers extends Buffer {
   public Buffers(byte[] data) {
      super(data);
   }
}
