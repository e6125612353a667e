package osrs;

/**
 * The login screen's message lines.
 */
public class LoginPrompt {
   static void clear() {
   }
}
