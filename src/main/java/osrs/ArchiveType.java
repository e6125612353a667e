package osrs;

/**
 * The type byte that opens a map data block.
 */
public class ArchiveType {
   static final ArchiveType TILES = new ArchiveType(0);
   static final ArchiveType TERRAIN = new ArchiveType(1);
   final int id;

   private ArchiveType(int id) {
      this.id = id;
   }
}
