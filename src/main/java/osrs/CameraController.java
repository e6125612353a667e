package osrs;

/**
 * The login credentials, the counters, and ground item quantity updates.
 */
public class CameraController {
   static String username = "";
   static String password = "";
   static boolean started;
   static int elapsed;
   static int count;

   /** The first item of the tile with that id and the previous quantity gets the new quantity. */
   static void update(int plane, int x, int y, int id, int previousQuantity, int quantity) {
      NodeDeque items = CacheLoader.Region.groundItems[plane][x][y];
      if(items != null) {
         for(SceneEntity item = (SceneEntity)NodeDeque.first(items); item != null; item = (SceneEntity)items.next()) {
            if((id & '\uffff') == item.id && previousQuantity == item.quantity) {
               item.quantity = quantity;
               break;
            }
         }

         TileUpdater.refresh(plane, x, y);
      }
   }
}
