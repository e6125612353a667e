package osrs;

/**
 * The script int stack.
 */
public class ScriptStacks {
   static int[] ints = new int[1000];
}
