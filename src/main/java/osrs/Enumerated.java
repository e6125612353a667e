package osrs;

/**
 * A kind with an id, found by id through EnumUtils.forId.
 */
public interface Enumerated {
   int getLevel();
}
