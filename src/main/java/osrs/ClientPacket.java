package osrs;

/**
 * The ids of the packets that the client sends.
 */
public class ClientPacket {
   static final ClientPacket WIDGET_CLICK = new ClientPacket(1);
   static final ClientPacket REQUEST = new ClientPacket(2);
   final int id;

   ClientPacket(int id) {
      this.id = id;
   }
}
