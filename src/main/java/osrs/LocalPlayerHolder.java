package osrs;

/**
 * The local player.
 */
public class LocalPlayerHolder {
   static Actor player;
}
