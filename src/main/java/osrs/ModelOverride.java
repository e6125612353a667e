package osrs;

/**
 * Models, recolours and retextures that replace an NPC's own.
 */
public class ModelOverride {
   final long id;
   final int[] models;
   final short[] recolors;
   final short[] retextures;
   final boolean flag;

   ModelOverride(long id, int[] models, short[] recolors, short[] retextures, boolean flag) {
      this.id = id;
      this.models = models;
      this.recolors = recolors;
      this.retextures = retextures;
      this.flag = flag;
   }
}
