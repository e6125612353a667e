package osrs;

/**
 * Loads a zone.
 */
public interface ZoneLoader {
}
