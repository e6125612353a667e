package osrs;

/**
 * The user's home directory, ending in a slash.
 */
public class HomeDirectory {
   static String path;
}
