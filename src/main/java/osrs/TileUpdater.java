package osrs;

/**
 * Tells the scene that a tile's items changed.
 */
public class TileUpdater {
   static void refresh(int plane, int x, int y) {
   }
}
