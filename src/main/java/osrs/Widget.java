/*
 * Holds a widget's layout, item and click data. The static getters hand the click handler, type,
 * script, arguments and id to the click code; each getter takes an extra argument that it never
 * reads.
 */
package osrs;

/**
 * An interface component; height holds its value encoded (read times -1528330031).
 */
public class Widget {
   int id;
   int childIndex = -1;
   int parentId = -1;
   Widget[] children;
   int type;
   int width;
   int height;
   int itemId = -1;
   int flags;
   /**
    * Null when the widget has no click zone, which hasClickZone tests.
    */
   ClickZone clickZone;
   EditableText textField;
   ClickHandler clickHandler;
   /** 0 runs clickScript, 1 sends the click packet with clickArgs. */
   int clickType;
   ScriptRunner.Script clickScript;
   int[] clickArgs;

   boolean hasClickZone() {
      return this.clickZone != null;
   }

   EditableText getTextField() {
      return this.textField;
   }

   static ClickHandler getClickHandler(Widget widget, int garbage) {
      return widget.clickHandler;
   }

   static int getClickType(Widget widget, int garbage) {
      return widget.clickType;
   }

   static ScriptRunner.Script getClickScript(Widget widget, int garbage) {
      return widget.clickScript;
   }

   static int[] getClickArgs(Widget widget, byte garbage) {
      return widget.clickArgs;
   }

   static int getClickId(Widget widget, byte garbage) {
      return widget.id;
   }
}
