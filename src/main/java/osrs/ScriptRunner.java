package osrs;

/**
 * Runs client scripts.
 */
public class ScriptRunner {
   static void run(Object script) {
   }
}
