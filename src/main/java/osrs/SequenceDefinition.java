package osrs;

/**
 * An animation sequence definition.
 */
public class SequenceDefinition {
   int id;
   int restartMode;
   int priority;
}
