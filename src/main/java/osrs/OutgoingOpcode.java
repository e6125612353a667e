package osrs;

/**
 * Another name for ClientPacket, under which the request packet is named.
 */
public class OutgoingOpcode extends ClientPacket {
   private OutgoingOpcode() {
      super(-1);
   }
}
