package osrs;

/**
 * The cache's index files, one per index.
 */
public class IndexFiles {
   static CacheFile[] files;
}
