package osrs;

/**
 * A table definition: the column types and rows of each table.
 */
public class StructDefinition {
   static LruCache cache = new LruCache(64);
   static Archive archive;
   int[][] intParams;
   Object[][] objectParams;
   
   static void finish(StructDefinition definition, byte garbage) {
   }
}
