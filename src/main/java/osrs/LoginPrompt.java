package osrs;

/**
 * The login screen's message lines.
 */
public class LoginPrompt {
   /** Tells the login screen to clear its message lines; no line here keeps them. */
   static void clear() {
   }
}
