package osrs;

/**
 * The client's flag table: active and pending flags, 112 each.
 */
public class FlagTable {
   boolean[] activeFlags = new boolean[112];
   boolean[] pendingFlags = new boolean[112];
   
   static boolean isFlagged(FlagTable table, int slot, byte garbage) {
      return false;
   }
}
