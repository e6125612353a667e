package osrs;

/**
 * The login screen's layout.
 */
public class LoginLayout {
   /** Tells the login screen to lay itself out again. */
   static void refresh() {
   }
}
