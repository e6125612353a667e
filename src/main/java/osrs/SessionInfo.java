package osrs;

/**
 * A setting whose value the settings packet carries.
 */
public class SessionInfo {
   static SessionInfo current = new SessionInfo(0);
   final int value;

   SessionInfo(int value) {
      this.value = value;
   }
}
