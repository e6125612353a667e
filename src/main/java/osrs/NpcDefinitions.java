/*
 * Returns the NPC definition for an id from a 64-entry cache. A missing id gets a new definition
 * with only its id set, which is then cached.
 */
package osrs;

/**
 * NPC definitions, cached by id.
 */
public class NpcDefinitions {
   static LruCache cache = new LruCache(64);

   static NpcDefinition get(int id) {
      NpcDefinition definition = (NpcDefinition)cache.get(id);
      // An id dropped from the cache for being least recently used comes back as a new instance.
      if(definition == null) {
         definition = new NpcDefinition();
         definition.id = id;
         cache.put(definition, id);
      }

      return definition;
   }
}
