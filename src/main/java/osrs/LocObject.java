package osrs;

/**
 * A loc placed on a tile.
 */
public class LocObject {
   int id;
   int animation = -1;
}
