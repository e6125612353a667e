package osrs;

/**
 * The decorations of one map tile.
 */
public class TileData {
}
