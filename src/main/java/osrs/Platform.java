package osrs;

/**
 * The lower-case operating system name.
 */
public class Platform {
   static String osNameLower;
}
