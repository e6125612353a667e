package osrs;

/**
 * Finds a kind by its id.
 */
public class EnumUtils {
   static Enumerated forId(Enumerated[] values, int id) {
      for(Enumerated value : values) {
         if(value.getLevel() == id) {
            return value;
         }
      }

      return null;
   }
}
