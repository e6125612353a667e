package osrs;

/**
 * The type byte that opens a map header.
 */
public class FlagType {
   static final FlagType HEADER = new FlagType(0);
   static final FlagType TERRAIN = new FlagType(1);
   final int id;

   private FlagType(int id) {
      this.id = id;
   }
}
