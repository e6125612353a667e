package osrs;

/**
 * The y of the zone base that map updates are relative to.
 */
public class MapBaseY {
   static int baseY;
}
