package osrs;

/**
 * The player's preferences.
 */
public class PlayerInfo {
   String rememberedUsername;
   int state;
   int volume;
   
   static int checkFlag(PlayerInfo info, int garbage) {
      return info.volume;
   }
}
