package osrs;

/**
 * Tells whether the platform is supported.
 */
public class PlatformCheck {
   /** True once initCache has recorded a known operating system name. */
   static boolean isSupported() {
      return Platform.osNameLower != null && !Platform.osNameLower.equals("unknown");
   }
}
