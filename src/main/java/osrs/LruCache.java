package osrs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values by key; past its capacity the least recently used entry is dropped.
 */
public class LruCache {
   private final LinkedHashMap<Long, Object> entries;

   public LruCache(final int capacity) {
      this.entries = new LinkedHashMap<Long, Object>(16, 0.75F, true) {
         @Override
         protected boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
            return this.size() > capacity;
         }
      };
   }

   public Object get(long key) {
      return this.entries.get(key);
   }

   public void put(Object value, long key) {
      this.entries.put(key, value);
   }
}
