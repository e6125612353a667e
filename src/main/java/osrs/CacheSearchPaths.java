package osrs;

/**
 * The parent directories that a cache directory is looked for in.
 */
public class CacheSearchPaths {
   static String[] paths;
}
