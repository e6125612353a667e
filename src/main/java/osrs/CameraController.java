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
   
   static void update(int plane, int x, int y, int id, int previousQuantity, int quantity) {
   }
}
