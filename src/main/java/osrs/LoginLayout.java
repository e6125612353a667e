package osrs;

/**
 * Lays the login screen out again.
 */
public class LoginLayout {
   static void refresh() {
   }
}
