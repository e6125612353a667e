package osrs;

/**
 * A sound definition; also adds the extended ground items.
 */
public class SoundPlayer {
   static LruCache cache = new LruCache(64);
   static Archive archive;
   int size;

   /** Adds an item that keeps its timer, mode, owner, ownership and whether it is hidden. */
   static void play(int plane, int x, int y, int itemId, int timer, int mode, int owner, int amount, int ownership, boolean hidden) {
      SceneEntity item = new SceneEntity();
      item.id = itemId;
      item.quantity = amount;
      item.timer = timer;
      item.mode = mode;
      item.owner = owner;
      item.ownership = ownership;
      item.hidden = hidden;
      ItemSpawner.addItem(plane, x, y, item);
   }
}
