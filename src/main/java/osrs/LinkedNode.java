/*
 * A doubly linked list node that exposes its hash and neighbours through the Node interface.
 * unlink detaches a node from its list after calling the overridable onUnlink hook.
 */
package osrs;

import net.runelite.api.Node;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tf")
public class LinkedNode implements Node {
   @ObfuscatedName("hb")
   @ObfuscatedSignature(
      signature = "Ltf;"
   )
   public LinkedNode next;
   @ObfuscatedName("he")
   @ObfuscatedSignature(
      signature = "Ltf;"
   )
   public LinkedNode previous;
   @ObfuscatedName("hs")
   public long hash;

   @ObfuscatedName("zs")
   public void onUnlink() {
   }

   @Override
   public long getHash() {
      return this.hash;
   }

   @Override
   public Node getPrevious() {
      return this.previous;
   }

   @Override
   public Node getNext() {
      return this.next;
   }

   @ObfuscatedName("vi")
   @ObfuscatedSignature(
      signature = "(Ltf;)V"
   )
   public static void unlink(LinkedNode node) {
      if(node != null) {
         node.onUnlink();
         if(node.previous != null) {
            node.previous.next = node.next;
            node.next.previous = node.previous;
            node.next = null;
            node.previous = null;
         }
      }

   }
}
