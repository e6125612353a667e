package osrs;

/**
 * Makes outgoing packets: the packet's id byte, followed by what its caller writes.
 */
public class Packets {
   static OutgoingPacket create(ClientPacket type, Object cipher) {
      OutgoingPacket packet = new OutgoingPacket();
      packet.buffer.writeByte(type.id);
      return packet;
   }
}
