package osrs;

/**
 * A circular doubly linked list around a sentinel node; LinkedNode.unlink takes a node out of it.
 */
public class LinkedQueue {
   final LinkedNode sentinel = new LinkedNode();

   public LinkedQueue() {
      this.sentinel.next = this.sentinel;
      this.sentinel.previous = this.sentinel;
   }

   /** Moves the node to the tail, out of any list it was in. */
   public void push(LinkedNode node) {
      if(node.previous != null) {
         LinkedNode.unlink(node);
      }

      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   /** The head node, left in the list, or null when the list is empty. */
   public static Object poll(LinkedQueue queue) {
      LinkedNode head = queue.sentinel.next;
      return head == queue.sentinel?null:head;
   }
}
