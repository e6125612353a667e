package osrs;

/**
 * A click zone's bounds as fractions of its widget's size: x, y, width and height.
 */
public class ZoneBounds {
   float[] fractions = new float[4];
}
