package osrs;

/**
 * A disk task of the background loader: type 0 writes data to the store under hash, type 1 reads it.
 */
public class LoadTask extends LinkedNode {
   int type;
   ResourceStore store;
   byte[] data;
}
