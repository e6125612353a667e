package osrs;

/**
 * A setting whose value the settings packet carries.
 */
public class InputMode {
   static InputMode current = new InputMode(0);
   final int value;

   InputMode(int value) {
      this.value = value;
   }
}
