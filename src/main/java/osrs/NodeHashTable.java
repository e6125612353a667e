/*
 * Keeps linked nodes by a long key, spread over a fixed set of buckets. put stamps the key on the
 * node and pushes it into its bucket, and get walks that bucket for the first node carrying the
 * key.
 */
package osrs;

/**
 * Nodes kept by key in a fixed number of buckets, each a LinkedQueue.
 */
public class NodeHashTable {
   private final LinkedQueue[] buckets;

   public NodeHashTable(int size) {
      this.buckets = new LinkedQueue[size];
      for(int i = 0; i < size; ++i) {
         this.buckets[i] = new LinkedQueue();
      }
   }

   private LinkedQueue bucket(long key) {
      // The mask spreads keys over every bucket only when the size is a power of two: with 8
      // buckets, key 13 gives 13 & 7 = 5.
      return this.buckets[(int)(key & (long)(this.buckets.length - 1))];
   }

   public Object get(long key) {
      LinkedQueue bucket = this.bucket(key);
      for(LinkedNode node = bucket.sentinel.next; node != bucket.sentinel; node = node.next) {
         // A key put twice leaves both nodes in the bucket, and this returns whichever the walk
         // meets first.
         if(node.hash == key) {
            return node;
         }
      }

      return null;
   }

   public static void put(NodeHashTable table, LinkedNode node, long key) {
      node.hash = key;
      table.bucket(key).push(node);
   }
}
