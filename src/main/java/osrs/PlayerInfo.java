package osrs;

/**
 * The player's preferences.
 */
public class PlayerInfo {
   String rememberedUsername;
   int state;
   int volume;

   /** The sound volume: sounds without a range are queued only when it is nonzero. */
   static int checkFlag(PlayerInfo info, int garbage) {
      return info.volume;
   }
}
