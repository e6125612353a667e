package osrs;

/**
 * The widgets that the client has loaded.
 */
public class Interfaces {
   static WidgetLoader loader = new WidgetLoader();
}
