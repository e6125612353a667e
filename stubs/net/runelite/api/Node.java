// Stand-in for the outside API's linked node type; no registry here serves it.
package net.runelite.api;

public interface Node {
   long getHash();

   Node getPrevious();

   Node getNext();
}
