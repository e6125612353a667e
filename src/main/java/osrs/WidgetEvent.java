package osrs;

/**
 * A mouse event on a widget: type 0 a press, 1 a drag.
 */
public class WidgetEvent {
   Widget widget;
   int type;
   int x;
   int y;
}
