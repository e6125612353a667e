package osrs;

/**
 * Tells whether a slot id is valid: -1 (and any negative id) names no slot.
 */
public class SlotValidator {
   static boolean isValid(int id, int garbage) {
      return id >= 0;
   }
}
