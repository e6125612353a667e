package osrs;

/**
 * The widget that has text focus.
 */
public class TextFocus {
   Widget widget;

   void setWidget(Widget widget) {
      this.widget = widget;
   }
}
