package osrs;

/**
 * Tells whether the platform is supported.
 */
public class PlatformCheck {
   static boolean isSupported() {
      return Platform.osNameLower != null;
   }
}
