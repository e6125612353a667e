package osrs;

/**
 * Loads loc definitions.
 */
public class ObjDefLoader {
   static ObjDefinition getDefinition(int id) {
      return new ObjDefinition();
   }
}
