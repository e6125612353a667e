package osrs;

/**
 * A setting whose value the settings packet carries.
 */
public class DisplayMode {
   static DisplayMode current = new DisplayMode(0);
   final int value;

   DisplayMode(int value) {
      this.value = value;
   }
}
