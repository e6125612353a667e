package osrs;

import java.util.function.BiConsumer;

/**
 * A widget's click handler and its argument: action takes the invocation type and the argument.
 */
public class ClickHandler {
   BiConsumer<Integer, Object> action;
   Object argument;

   Object getArgument() {
      return this.argument;
   }
}
