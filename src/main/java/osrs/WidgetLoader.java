package osrs;

/**
 * The widgets that the client has loaded, by id.
 */
public class WidgetLoader {
   Widget getWidget(int id) {
      return null;
   }
}
