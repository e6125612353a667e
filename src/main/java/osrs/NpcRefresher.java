package osrs;

/**
 * Tells the scene that an NPC's definition changed.
 */
public class NpcRefresher {
   static void refresh(Npc npc) {
   }
}
