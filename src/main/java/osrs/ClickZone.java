package osrs;

/**
 * The part of a widget that takes clicks.
 */
public class ClickZone {
   ZoneBounds bounds = new ZoneBounds();

   static ZoneInvoker forHandler(ClickHandler handler, int garbage) {
      return new ZoneInvoker(handler);
   }
}
