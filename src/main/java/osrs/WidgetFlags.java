package osrs;

/**
 * The flags of a widget.
 */
public class WidgetFlags {
   static int getFlags(Widget widget) {
      return widget.flags;
   }
}
