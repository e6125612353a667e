package osrs;

/**
 * A table definition, read from group 39 of its archive: intParams holds each table's column type
 * ids, and objectParams each table's values, row after row.
 */
public class StructDefinition {
   static LruCache cache = new LruCache(64);
   static Archive archive;
   int[][] intParams;
   Object[][] objectParams;

   /**
    * Runs once a definition is decoded; a table needs no further work.
    */
   static void finish(StructDefinition definition, byte garbage) {
   }
}
