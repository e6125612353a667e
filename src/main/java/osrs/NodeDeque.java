package osrs;

/**
 * A circular doubly linked list around a sentinel, walked with first and next.
 */
public class NodeDeque extends LinkedQueue {
   private LinkedNode cursor;

   public NodeDeque() {
   }

   public void addLast(LinkedNode node) {
      this.push(node);
   }

   public static Object first(NodeDeque deque) {
      deque.cursor = deque.sentinel.next;
      return deque.next();
   }

   public Object next() {
      LinkedNode node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      }

      this.cursor = node.next;
      return node;
   }
}
