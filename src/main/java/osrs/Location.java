package osrs;

/**
 * A tile position: plane, x and y.
 */
public class Location {
   public final int plane;
   public final int x;
   public final int y;

   public Location(int plane, int x, int y) {
      this.plane = plane;
      this.x = x;
      this.y = y;
   }
}
