package osrs;

/**
 * Loc definitions by id: one with the defaults is made and cached on the first request.
 */
public class ObjDefLoader {
   static LruCache cache = new LruCache(64);

   static ObjDefinition getDefinition(int id) {
      ObjDefinition definition = (ObjDefinition)cache.get(id);
      if(definition == null) {
         definition = new ObjDefinition();
         definition.id = id;
         cache.put(definition, id);
      }

      return definition;
   }
}
