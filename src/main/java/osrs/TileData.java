package osrs;

/**
 * One decoration of a map tile: its id, type and rotation.
 */
public class TileData {
   final int id;
   final byte type;
   final byte rotation;

   TileData(int id, byte type, byte rotation) {
      this.id = id;
      this.type = type;
      this.rotation = rotation;
   }
}
