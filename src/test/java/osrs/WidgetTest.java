/*
 * Tests widget click dispatch and the flag script opcodes. event wraps a widget, event type and
 * point in a WidgetEvent and passes it to ClickDispatch.processWidgetAction. zoneWidget builds a
 * widget with a click zone and a handler that logs its arguments with the current int stack size,
 * and points the packet writer at out. reset clears the keyboard, text focus, flag tables, loaded
 * widgets and script int stack after each test, since these are statics that the tests write to.
 */
package osrs;

import static org.junit.jupiter.api.Assertions.*;
import static osrs.ScriptRunner.PUSH_INT;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WidgetTest {
   final ByteArrayOutputStream out = new ByteArrayOutputStream();
   final List<Object> log = new ArrayList<>();

   @AfterEach
   void reset() {
      client.packetWriter.output = null;
      Arrays.fill(client.keyboard.pressed, false);
      client.textFocus.widget = null;
      Arrays.fill(client.flagTable.activeFlags, false);
      Arrays.fill(client.flagTable.pendingFlags, false);
      Interfaces.loader.widgets.clear();
      Arrays.fill(ScriptStacks.ints, 0);
   }

   static void event(Widget w, int type, int x, int y) {
      WidgetEvent e = new WidgetEvent();
      e.widget = w;
      e.type = type;
      e.x = x;
      e.y = y;
      ClickDispatch.processWidgetAction(e);
   }

   // a 200x100 type 11 widget whose zone is x 50 to 150, y 50 to 75; the handler logs the stack size
   Widget zoneWidget(int clickType) {
      Widget w = new Widget();
      w.type = 11;
      w.width = 200;
      w.height = 100 * 2037764145;
      w.clickZone = new ClickZone();
      w.clickZone.bounds.fractions = new float[]{0.25F, 0.5F, 0.5F, 0.25F};
      w.clickHandler = new ClickHandler();
      w.clickHandler.argument = "arg";
      w.clickHandler.action = (t, a) -> log.add(t + " " + a + " " + ScriptCounters.intStackSize);
      w.clickType = clickType;
      client.packetWriter.output = out;
      return w;
   }

   @Test
   void pressInZoneRunsHandlerThenScript() {
      Widget w = zoneWidget(0);
      w.clickScript = new ScriptRunner.Script(new int[]{PUSH_INT, 3501}, new int[]{5, 0});
      client.flagTable.activeFlags[5] = true;
      // results left by 999 earlier runs: the script still starts on an empty stack
      ScriptCounters.intStackSize = 999;
      event(w, 0, 50, 50);
      // The handler runs first and sees the stale size 999; the script then starts from zero and
      // leaves one value, 1.
      assertEquals(List.of("1 arg 999"), log);
      assertEquals(1, ScriptCounters.intStackSize);
      assertEquals(1, ScriptStacks.ints[0]);
   }

   @Test
   void clickPacketOnlyInsideWithBit22AndChildInParent() {
      Widget w = zoneWidget(1);
      w.id = 0x01020304;
      w.flags = 1 << 22;
      w.clickArgs = new int[]{1, 2, 3};
      w.itemId = 0x0506;
      w.childIndex = 1;
      w.parentId = 9;
      Widget parent = new Widget();
      parent.children = new Widget[]{new Widget(), w};
      Interfaces.loader.widgets.put(9, parent);
      event(w, 0, 150, 60);
      event(w, 0, 100, 75);
      // Points on the zone's right edge (x 150) and bottom edge (y 75) do nothing, so the far
      // edges are outside the zone.
      assertEquals(0, log.size() + out.size());
      event(w, 0, 149, 74);
      // The packet holds the widget id as bytes 1, 2, 3, 4 and the item id as 5, 6.
      assertArrayEquals(new byte[]{1, 3, 0, 1, 2, 3, 4, 0, 2, 1, 0, 0, (byte)0x81, 5, 6}, out.toByteArray());
      assertEquals(1, log.size());
      out.reset();
      w.flags = ~(1 << 22);
      event(w, 0, 100, 60);
      // Without bit 22 the handler still runs but no packet is written.
      assertEquals(0, out.size());
      assertEquals(2, log.size());
      w.flags = 1 << 22;
      parent.children[1] = new Widget();
      // Once the parent no longer lists w as its child, neither the packet nor the handler runs.
      event(w, 0, 100, 60);
      assertEquals(0, out.size());
      assertEquals(2, log.size());
   }

   // "hello world\nsecond line": glyphs 6 wide, lines 12 high, so x 14 is index 2 and x 45 index 8
   Widget textWidget() {
      Widget w = new Widget();
      w.type = 12;
      w.textField = new EditableText("hello world\nsecond line");
      w.textField.editable = w.textField.enabled = w.textField.interactive = true;
      return w;
   }

   static void assertSelection(Widget w, int start, int end) {
      assertEquals(List.of(start, end), List.of(w.textField.selectionStart, w.textField.selectionEnd));
   }

   @Test
   void pressesPlaceCaretThenWordThenLine() {
      Widget w = textWidget();
      event(w, 0, 14, 0);
      assertSame(w, client.textFocus.widget);
      assertTrue(w.textField.focused);
      // The first press focuses the field and puts the caret at index 2.
      assertSelection(w, 2, 2);
      event(w, 0, 14, 0);
      assertSelection(w, 0, 5);
      event(w, 0, 14, 0);
      assertSelection(w, 0, 11);
      event(w, 1, 0, 12);
      // A drag (type 1) onto the second line extends the line selection to the text's end, 23.
      assertSelection(w, 0, 23);
      // Resetting the timer makes the next press count as a single press again.
      w.textField.clickTimer = 0;
      event(w, 0, 14, 0);
      event(w, 1, 45, 0);
      assertSelection(w, 2, 8);
   }

   @Test
   void ctrlShiftAndWordDrag() {
      Widget w = textWidget();
      event(w, 0, 14, 0);
      client.keyboard.pressed[81] = true;
      event(w, 0, 45, 0);
      // With key 81 held, the press extends the selection from caret 2 to index 8.
      assertSelection(w, 2, 8);
      client.keyboard.pressed[82] = true;
      event(w, 0, 45, 0);
      assertSelection(w, 0, 11);
      client.keyboard.pressed[81] = false;
      event(w, 0, 45, 0);
      // With only key 82 held, the press selects the word around index 8, 6 to 11.
      assertSelection(w, 6, 11);
      event(w, 1, 14, 0);
      // Dragging back to index 2 keeps the word's end as anchor and snaps to the start, giving 11
      // to 0.
      assertSelection(w, 11, 0);
      w.textField.enabled = false;
      client.keyboard.pressed[82] = false;
      event(w, 0, 45, 0);
      // On a field that is not enabled, the press collapses the selection to 0, 0.
      assertSelection(w, 0, 0);
   }

   @Test
   void flagOpcodes() {
      client.flagTable.activeFlags[3] = true;
      client.flagTable.pendingFlags[4] = true;
      ScriptRunner.run(new ScriptRunner.Script(new int[]{PUSH_INT, 3500, PUSH_INT, 3500, PUSH_INT, 3501,
            PUSH_INT, 3502, PUSH_INT, 3502, PUSH_INT, 3501, PUSH_INT, 3502, PUSH_INT, 3503},
            new int[]{4, 0, 5, 0, 4, 0, 4, 0, 3, 0, 112, 0, -1, 0, 7, 0}));
      // Eight pushes leave exactly eight ints on the stack.
      assertEquals(8, ScriptCounters.intStackSize);
      assertArrayEquals(new int[]{1, 0, 0, 1, 0, 0, 0, 7}, Arrays.copyOf(ScriptStacks.ints, 8));
   }
}
