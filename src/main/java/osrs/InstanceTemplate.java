package osrs;

/**
 * A template of an instance; only a field type here.
 */
public class InstanceTemplate {
}
