package osrs;

/**
 * Tells whether a slot id is valid.
 */
public class SlotValidator {
   static boolean isValid(int id, int garbage) {
      return id >= 0;
   }
}
