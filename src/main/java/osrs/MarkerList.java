package osrs;

/**
 * The destination markers: count and coordinates.
 */
public class MarkerList {
   int count;
   int[] xs;
   int[] ys;

   MarkerList(int capacity) {
      this.xs = new int[capacity];
      this.ys = new int[capacity];
   }
}
