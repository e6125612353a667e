package osrs;

/**
 * The kinds of packet that the server sends.
 */
public class ServerPacket {
   static final ServerPacket OBJECT_SPAWN = new ServerPacket();
   static final ServerPacket LOC_ANIMATION = new ServerPacket();
   static final ServerPacket ITEM_APPEARANCE = new ServerPacket();
   static final ServerPacket ITEM_FLAGS = new ServerPacket();
   static final ServerPacket ITEM_REMOVE = new ServerPacket();
   static final ServerPacket LOC_REMOVE = new ServerPacket();
   static final ServerPacket ITEM_QUANTITY = new ServerPacket();
   static final ServerPacket LOC_ADD_WITH_OPS = new ServerPacket();
   static final ServerPacket ITEM_ADD = new ServerPacket();
   static final ServerPacket AREA_SOUND = new ServerPacket();
   static final ServerPacket LOC_ADD = new ServerPacket();
   static final ServerPacket ITEM_ADD_EXTENDED = new ServerPacket();
   static final ServerPacket ACTOR_LOC = new ServerPacket();
   static final ServerPacket PROJECTILE = new ServerPacket();
   
   static boolean animateLoc(int plane, int x, int y, int type, int rotation, int layer, int animation) {
      return false;
   }
   
   static void removeItem(int plane, int x, int y, int id, int quantity) {
   }
}
