/*
 * Forwards a zone event's type and argument to the action held by the handler it was built with.
 */
package osrs;

/**
 * Runs a click handler.
 */
public class ZoneInvoker {
   final ClickHandler handler;

   ZoneInvoker(ClickHandler handler) {
      this.handler = handler;
   }

   void invoke(int type, Object argument) {
      this.handler.action.accept(type, argument);
   }
}
