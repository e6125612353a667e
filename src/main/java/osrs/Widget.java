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
   ClickZone clickZone;
   EditableText textField;
   
   boolean hasClickZone() {
      return this.clickZone != null;
   }
   
   EditableText getTextField() {
      return this.textField;
   }
   
   static ClickHandler getClickHandler(Widget widget, int garbage) {
      return null;
   }
   
   static int getClickType(Widget widget, int garbage) {
      return -1;
   }
   
   static Object getClickScript(Widget widget, int garbage) {
      return null;
   }
   
   static int[] getClickArgs(Widget widget, byte garbage) {
      return null;
   }
   
   static int getClickId(Widget widget, byte garbage) {
      return widget.id;
   }
}
