package osrs;

/**
 * An item lying on a tile.
 */
public class SceneEntity extends LinkedNode {
   int id;
   int quantity;
   int flags;
   EntityState state;
   
   static EntityState getState(SceneEntity entity, int garbage) {
      return entity.state;
   }
}
