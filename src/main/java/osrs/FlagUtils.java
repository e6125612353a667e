package osrs;

/**
 * Flag helpers.
 */
public class FlagUtils {
   static int isSet(int state, int garbage) {
      return state;
   }
}
