package osrs;

/**
 * Flag helpers.
 */
public class FlagUtils {
   /** 1 when the flag state is set (nonzero), else 0. */
   static int isSet(int state, int garbage) {
      return state != 0?1:0;
   }
}
