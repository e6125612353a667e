package osrs;

/**
 * Body slots that replace an NPC's own: an id and a colour per slot.
 */
public class BodyOverride {
   final NpcDefinition definition;
   int[] ids;
   short[] colors;

   BodyOverride(NpcDefinition definition) {
      this.definition = definition;
   }
}
