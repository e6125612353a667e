package osrs;

/**
 * A cache of instance templates; only a field type here.
 */
public class TemplateCache {
}
