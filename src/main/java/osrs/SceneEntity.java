package osrs;

/**
 * An item lying on a tile; an extended item also keeps its timer, mode, owner, ownership and
 * whether it is hidden.
 */
public class SceneEntity extends LinkedNode {
   int id;
   int quantity;
   int flags;
   EntityState state;
   int timer;
   int mode;
   int owner;
   int ownership;
   boolean hidden;

   static EntityState getState(SceneEntity entity, int garbage) {
      return entity.state;
   }
}
