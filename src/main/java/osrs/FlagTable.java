package osrs;

/**
 * The client's flag table: active and pending flags, 112 each.
 */
public class FlagTable {
   boolean[] activeFlags = new boolean[112];
   boolean[] pendingFlags = new boolean[112];

   /** A slot is flagged when it is active or pending; a slot outside 0 to 111 is not. */
   static boolean isFlagged(FlagTable table, int slot, byte garbage) {
      return slot >= 0 && slot < 112 && (table.activeFlags[slot] || table.pendingFlags[slot]);
   }
}
