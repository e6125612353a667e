package osrs;

/**
 * A loc definition.
 */
public class ObjDefinition {
   int id;
   boolean directAnimation;
}
