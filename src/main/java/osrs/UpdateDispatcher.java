package osrs;

/**
 * Update helpers: deferred events and health bar removal.
 */
public class UpdateDispatcher {
   static boolean deferEvents;

   static void removeHealthBar(Npc npc, int type) {
      npc.healthBars.remove(type);
   }
}
