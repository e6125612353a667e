package osrs;

/**
 * The session's operating system name and the player's preferences.
 */
public class PlayerSession {
   static String osName;
   static PlayerInfo preferences = new PlayerInfo();
}
