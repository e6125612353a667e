/*
 * Unit tests for small client routines: settings and request packet encoding, the event queue's
 * guards, login reset, GC load sampling, comparator chaining, node unlinking and formatting
 * helpers. Most of them change shared static state and set it back at the end.
 */
package osrs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Comparator;

import org.junit.jupiter.api.Test;

class ClientTest {
   static byte[] bytes(Buffer buffer) {
      // Only bytes before position were written, so the copy drops the unused tail.
      return java.util.Arrays.copyOf(buffer.data, buffer.position);
   }

   @Test
   void settingsPacketIsThirteenBytesInOrder() {
      // Each value is chosen so that its bytes read 1..13 in write order: one byte each for
      // endpoint and mode, two for state, four for build, one each for display and input, and
      // three for session.
      CrmEndpoint.current = new CrmEndpoint(1);
      ClientMode.current = new ClientMode(2);
      ClientState.current = new ClientState(0x0304);
      BuildInfo.current = new BuildInfo(0x05060708);
      DisplayMode.current = new DisplayMode(9);
      InputMode.current = new InputMode(10);
      SessionInfo.current = new SessionInfo(0x0B0C0D);
      OutgoingPacket packet = new OutgoingPacket();
      BrowserMessages.writeSettings(packet);
      assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, bytes(packet.buffer));
   }

   @Test
   void requestPacketReachesTheOutputStream() {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      client.packetWriter.output = out;
      CrmSession.sendRequest(0x0102, 0x03040506);
      // The packet id comes first, then 0x0102 high byte first and 0x03040506 low byte first, so
      // the two arguments are written in opposite byte orders.
      assertArrayEquals(new byte[]{(byte)ClientPacket.REQUEST.id, 1, 2, 6, 5, 4, 3}, out.toByteArray());
   }

   @Test
   void eventQueueDropsAndClearsSlots() {
      client.eventCount = 0;
      ClientState.state = 0;
      // In state 0 the event is dropped.
      ClientEventQueue.queueEvent(1, 5, 6);
      assertEquals(0, client.eventCount);
      ClientState.state = 1;
      // Even in state 1, an event whose first value is 0 is dropped.
      ClientEventQueue.queueEvent(1, 0, 6);
      assertEquals(0, client.eventCount);
      // Stale contents are planted in slot 0 to show that queueing clears its object and data
      // fields.
      client.eventObjects[0] = "old";
      client.eventData1[0] = 7;
      client.eventData2[0] = 8;
      ClientEventQueue.queueEvent(3, 5, 6);
      assertEquals(1, client.eventCount);
      assertEquals(3, client.eventTypes[0]);
      assertEquals(5, client.eventValues1[0]);
      assertEquals(6, client.eventValues2[0]);
      assertNull(client.eventObjects[0]);
      assertEquals(0, client.eventData1[0] + client.eventData2[0]);
      // A queue already holding 50 events ignores new ones.
      client.eventCount = 50;
      ClientEventQueue.queueEvent(4, 5, 6);
      assertEquals(50, client.eventCount);
      client.eventCount = 0;
      ClientState.state = 0;
   }

   @Test
   void loginResetSetsStageAndRefillsUsername() {
      PlayerSession.preferences.rememberedUsername = "remembered";
      CameraController.username = "typed";
      CameraController.password = "secret";
      client.instance.state1515 = true;
      // Called with false while state1515 is set, it moves to stage 10 and keeps the typed
      // username and password.
      ByteStream.resetLoginState(false);
      assertEquals(10, LocPlacer.stage);
      assertEquals("typed", CameraController.username);
      assertEquals("secret", CameraController.password);
      client.instance.state1515 = false;
      // Called with true while state1515 is clear, it goes to stage 0, clears the password,
      // restores the remembered username and sets usernameRestored.
      ByteStream.resetLoginState(true);
      assertEquals(0, LocPlacer.stage);
      assertEquals("", CameraController.password);
      assertEquals("remembered", CameraController.username);
      assertTrue(client.usernameRestored);
      PlayerSession.preferences.rememberedUsername = null;
      CameraController.username = "";
      // With no remembered username, the username stays empty and usernameRestored is cleared.
      ByteStream.resetLoginState(true);
      assertEquals("", CameraController.username);
      assertFalse(client.usernameRestored);
   }

   @Test
   void firstGcSampleReturnsZero() {
      // With no collector, the first sample looks one up, records its collection time and returns
      // 0. Later samples are a load from 0 to 100.
      GcMonitor.collector = null;
      assertEquals(0, LoadLevel.sampleGcLoad());
      assertNotNull(GcMonitor.collector);
      assertNotEquals(-1L, GcMonitor.lastCollectionTime);
      int load = LoadLevel.sampleGcLoad();
      assertTrue(load >= 0 && load <= 100);
   }

   static class Chain extends ChainedComparator {
      @Override
      public int compare(Object a, Object b) {
         return compareChain(this, (ListEntry)a, (ListEntry)b, 0);
      }
   }

   @Test
   void comparatorChains() {
      Chain chain = new Chain();
      ListEntry a = new ListEntry();
      // A chain with nothing appended compares equal.
      assertEquals(0, ChainedComparator.compareChain(chain, a, new ListEntry(), 0));
      Comparator plain = (x, y) -> 1;
      chain.append(plain);
      chain.append((x, y) -> -1);
      // The result is 1, from the first appended comparator, not the -1 from the later one.
      assertEquals(1, chain.compare(a, a));
      Chain head = new Chain();
      // An empty nested chain gives 0, so the comparison moves on to plain.
      head.append(new Chain());
      head.append(plain);
      assertEquals(1, head.compare(a, a));
   }

   @Test
   void unlinkTakesANodeOutOfItsList() {
      LinkedQueue queue = new LinkedQueue();
      LinkedNode first = new LinkedNode();
      LinkedNode second = new LinkedNode();
      queue.push(first);
      queue.push(second);
      // unlink accepts null.
      LinkedNode.unlink(null);
      LinkedNode.unlink(first);
      assertNull(first.next);
      // poll returns the head without removing it, so second is still returned until it is
      // unlinked.
      assertSame(second, LinkedQueue.poll(queue));
      // Unlinking a node that is already out of the list leaves the queue unchanged.
      LinkedNode.unlink(first);
      assertSame(second, LinkedQueue.poll(queue));
      LinkedNode.unlink(second);
      assertNull(LinkedQueue.poll(queue));
   }

   @Test
   void smallHelpers() {
      // Amounts below 100000 are shown in full in yellow, 250000 as 250K in white, and 12345678 is
      // truncated to 12M in green.
      assertEquals("<col=ffff00>99999</col>", CrmSession.formatAmount(99999));
      assertEquals("<col=ffffff>250K</col>", CrmSession.formatAmount(250000));
      assertEquals("<col=00ff80>12M</col>", CrmSession.formatAmount(12345678));
      // Reversing 1100 over 4 bits gives 0011.
      assertEquals(0b0011, CacheLoader.reverseBits(0b1100, 4));
      assertEquals("", AsyncLoader.joinCharSequences(null, 0, 0));
      // The range covers indexes 1 and 2, and a null element is written as "null".
      assertEquals("anullb", AsyncLoader.joinCharSequences(new CharSequence[]{"x", "a", null, "b"}, 1, 3));
      assertEquals("null", AsyncLoader.joinCharSequences(new CharSequence[]{null}, 0, 1));
      // With osNameLower set to "linux", resetCounters starts the camera and zeroes elapsed. With
      // null, elapsed is left alone.
      Platform.osNameLower = "linux";
      CameraController.elapsed = 5;
      CrmSession.resetCounters();
      assertTrue(CameraController.started);
      assertEquals(0, CameraController.elapsed);
      Platform.osNameLower = null;
      CameraController.elapsed = 5;
      CrmSession.resetCounters();
      assertEquals(5, CameraController.elapsed);
      client.loadState = 2;
      // loadState 2 counts as fully loaded, and loadState 1 does not.
      assertTrue(CacheLoader.isFullyLoaded());
      client.loadState = 1;
      assertFalse(CacheLoader.isFullyLoaded());
      client.loadState = 0;
      assertEquals("<img=3>", MapElement.imgTag(3));
   }
}
