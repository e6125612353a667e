/*
 * Returns the sequence definition for an id from a 64-entry cache. A missing id gets a new
 * definition with only its id set, which is cached before it is returned.
 */
package osrs;

/**
 * Sequence definitions, cached by id.
 */
public class SequenceDefinitions {
   static LruCache cache = new LruCache(64);

   static SequenceDefinition get(int id) {
      SequenceDefinition definition = (SequenceDefinition)cache.get(id);
      if(definition == null) {
         definition = new SequenceDefinition();
         definition.id = id;
         cache.put(definition, id);
      }

      return definition;
   }
}
