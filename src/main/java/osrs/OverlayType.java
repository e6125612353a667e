package osrs;

/**
 * An overlay type; only an array type here.
 */
public class OverlayType {
}
