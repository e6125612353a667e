package osrs;

/**
 * The keys held down, by key code.
 */
public class KeyHandler {
   final boolean[] pressed = new boolean[128];

   static boolean isKeyDown(KeyHandler keyboard, int keyCode, byte garbage) {
      return keyboard.pressed[keyCode];
   }
}
