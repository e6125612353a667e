package osrs;

/**
 * A loc placed on a tile: its id, type, rotation and options, and the animation it plays from
 * animationCycle.
 */
public class LocObject {
   int id;
   int type;
   int rotation;
   String[] ops;
   int animation = -1;
   int animationCycle;

   LocObject(int id, int type, int rotation, String[] ops) {
      this.id = id;
      this.type = type;
      this.rotation = rotation;
      this.ops = ops;
   }
}
