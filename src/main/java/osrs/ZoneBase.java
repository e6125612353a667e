/*
 * Base for zone loaders that keeps an owner id, plus two static helpers. rebuildSlots acts only
 * when the first two pending slots exist and pass SlotValidator. It then stores the four timings
 * in SlotManager and queues a clear task followed by a parallel group of delayed outgoing and
 * incoming tasks. getKinds returns a fresh three-entry array on each call.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lg")
public abstract class ZoneBase implements ZoneLoader {

   @ObfuscatedName("at")
   static int[] sharedBuffer;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 1974898491
   )
   protected int ownerId;

   @ObfuscatedSignature(
      signature = "(Lol;Lph;I)V"
   )
   protected ZoneBase(int ownerId) {
      this.ownerId = ownerId;
   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(IIIIB)V",
      garbageValue = "0"
   )
   public static void rebuildSlots(int incomingDelay, int incomingTime, int outgoingDelay, int outgoingTime) {
      // If any check fails, nothing changes, not even the stored timings.
      if(SlotManager.pendingSlots.size() > 1 && SlotManager.pendingSlots.get(0) != null && SlotValidator.isValid(((Slot)SlotManager.pendingSlots.get(0)).id, -547764186) && SlotManager.pendingSlots.get(1) != null && SlotValidator.isValid(((Slot)SlotManager.pendingSlots.get(1)).id, -1744885667)) {
         SlotManager.incomingDelay = incomingDelay;
         SlotManager.incomingTime = incomingTime;
         SlotManager.outgoingDelay = outgoingDelay;
         SlotManager.outgoingTime = outgoingTime;
         // The clear task is queued ahead of the group, and each delayed task pairs its own time
         // with its own delay.
         SlotManager.tasks.add(new ClearTask(null));
         ArrayList group;
         (group = new ArrayList()).add(new DelayedTask(new OutgoingTask(null, 1, false, SlotManager.outgoingTime), SlotManager.outgoingDelay));
         group.add(new DelayedTask(new IncomingTask(null, 0, false, SlotManager.incomingTime), SlotManager.incomingDelay));
         SlotManager.tasks.add(new ParallelTask(null, group));
         // The two active slots trade places only when both are present.
         if(SlotManager.activeSlots.get(0) != null && SlotManager.activeSlots.get(1) != null) {
            Slot first = (Slot)SlotManager.activeSlots.get(0);
            SlotManager.activeSlots.set(0, SlotManager.activeSlots.get(1));
            SlotManager.activeSlots.set(1, first);
         }
      }

   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(B)[Lvb;",
      garbageValue = "16"
   )
   public static ZoneKind[] getKinds() {
      return new ZoneKind[]{ZoneKind.PRIMARY, ZoneKind.SECONDARY, ZoneKind.TERTIARY};
   }
}
