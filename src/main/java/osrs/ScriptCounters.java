package osrs;

/**
 * The size of the script int stack.
 */
public class ScriptCounters {
   static int intStackSize;
}
