package osrs;

/**
 * The entities that destination markers are made from, and the base their tiles are offset by.
 */
public class MarkerSource {
   Actor[] entities = new Actor[0];
   int baseX;
   int baseY;
}
