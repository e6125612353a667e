package osrs;

/**
 * A packet being written; its bytes are those of buffer up to its position.
 */
public class OutgoingPacket {
   final PacketBuffer buffer = new PacketBuffer(new byte[5000]);
}
