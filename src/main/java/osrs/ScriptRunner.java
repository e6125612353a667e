package osrs;

/**
 * Runs client scripts on ScriptStacks.ints.
 */
public class ScriptRunner {
   /** The opcode that pushes its instruction's int operand. */
   static final int PUSH_INT = 0;

   /** A client script: instruction i is opcodes[i], with the int operand intOperands[i]. */
   static class Script {
      final int[] opcodes;
      final int[] intOperands;

      Script(int[] opcodes, int[] intOperands) {
         this.opcodes = opcodes;
         this.intOperands = intOperands;
      }
   }

   /**
    * Runs the instructions in order, on an empty int stack. Every opcode but PUSH_INT goes to the
    * client script opcode handler, which takes 3500 to 3502 and leaves the stack untouched for the
    * rest.
    */
   static void run(Script script) {
      ScriptCounters.intStackSize = 0;
      for(int i = 0; i < script.opcodes.length; ++i) {
         int opcode = script.opcodes[i];
         if(opcode == PUSH_INT) {
            ScriptStacks.ints[ScriptCounters.intStackSize++] = script.intOperands[i];
         } else {
            CacheLoader.handleClientScript(opcode);
         }
      }
   }
}
