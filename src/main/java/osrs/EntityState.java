package osrs;

/**
 * How a ground item looks: its recolours, retextures and model.
 */
public class EntityState {
   int id;
   short[] recolors;
   short[] retextures;
   int modelId;
   Object model;

   EntityState(int id) {
      this.id = id;
   }

   static boolean hasRecolors(EntityState state, int garbage) {
      return state.recolors != null;
   }
}
