package osrs;

/**
 * The definition decoders' name for a Buffer; every read is Buffer's.
 */
public class PacketReader extends Buffer {
   public PacketReader(byte[] data) {
      super(data);
   }
}
