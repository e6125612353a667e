package osrs;

/**
 * A sound definition; also adds the extended ground items.
 */
public class SoundPlayer {
   static LruCache cache = new LruCache(64);
   static Archive archive;
   int size;
   
   static void play(int plane, int x, int y, int itemId, int timer, int mode, int owner, int amount, int ownership, boolean hidden) {
   }
}
