package osrs;

/**
 * The base of world-map element definitions.
 */
public class BaseElement {
}
