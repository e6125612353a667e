package osrs;

/**
 * A widget's click handler and its argument.
 */
public class ClickHandler {
   Object argument;
   
   Object getArgument() {
      return this.argument;
   }
}
