package osrs;

import java.io.File;

/**
 * The cache directory in use, once initCache has chosen it.
 */
public class ActiveCache {
   static File directory;
   static boolean ready;
}
