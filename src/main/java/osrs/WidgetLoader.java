package osrs;

import java.util.HashMap;
import java.util.Map;

/**
 * The widgets that the client has loaded, by id.
 */
public class WidgetLoader {
   final Map<Integer, Widget> widgets = new HashMap<>();

   Widget getWidget(int id) {
      return this.widgets.get(id);
   }
}
