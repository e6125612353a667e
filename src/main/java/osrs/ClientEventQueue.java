/*
 * Appends one event to the client's parallel event arrays, clearing its object and two data slots,
 * then notifies the client.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ob")
public final class ClientEventQueue {

   @ObfuscatedName("hy")
   @ObfuscatedSignature(
      signature = "(IIII)V",
      garbageValue = "-334790907"
   )
   static void queueEvent(int eventType, int value1, int value2) {
      // The event is dropped silently unless the flag check is nonzero, value1 is nonzero and
      // fewer than 50 events are queued, so at most 50 are held.
      if(FlagUtils.isSet(ClientState.state, -822587632) != 0 && value1 != 0 && client.eventCount < 50) {
         client.eventTypes[client.eventCount] = eventType;
         client.eventValues1[client.eventCount] = value1;
         client.eventValues2[client.eventCount] = value2;
         client.eventObjects[client.eventCount] = null;
         client.eventData1[client.eventCount] = 0;
         client.eventData2[client.eventCount] = 0;
         ++client.eventCount;
         client.notifyEventQueued(-1);
      }

   }
}
