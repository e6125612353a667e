package osrs;

/**
 * How many index files the cache opens.
 */
public class CacheSettings {
   static int indexCount;
}
