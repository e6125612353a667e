package osrs;

/**
 * The client's state setting, its flags and the player's info.
 */
public class ClientState {
   static ClientState current = new ClientState(0);
   static PlayerInfo playerInfo = PlayerSession.preferences;
   static int state;
   final int value;

   ClientState(int value) {
      this.value = value;
   }
}
