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

   /**
    * The loc of the layer takes the animation, starting at the current cycle, when it has that type
    * and rotation; otherwise false.
    */
   static boolean animateLoc(int plane, int x, int y, int type, int rotation, int layer, int animation) {
      LocObject loc = LocLookup.findLoc(CacheLoader.Region, plane, x, y, layer);
      if(loc == null || loc.type != type || loc.rotation != rotation) {
         return false;
      }

      loc.animation = animation;
      loc.animationCycle = client.cycle;
      return true;
   }

   /** Removes the first item of the tile with that id and quantity; an emptied tile has no deque. */
   static void removeItem(int plane, int x, int y, int id, int quantity) {
      NodeDeque items = CacheLoader.Region.groundItems[plane][x][y];
      if(items != null) {
         for(SceneEntity item = (SceneEntity)NodeDeque.first(items); item != null; item = (SceneEntity)items.next()) {
            if((id & '\uffff') == item.id && quantity == item.quantity) {
               LinkedNode.unlink(item);
               break;
            }
         }

         if(LinkedQueue.poll(items) == null) {
            CacheLoader.Region.groundItems[plane][x][y] = null;
         }

         TileUpdater.refresh(plane, x, y);
      }
   }
}
