package osrs;

/**
 * A rectangle that areas widen; minX holds its value encoded (read times -706980989).
 */
public class Bounds {
   int minX;
   int maxX;
   int minY;
   int maxY;
}
