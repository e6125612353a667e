package osrs;

/**
 * The client: its one instance, and the state that the subsystems share.
 */
public class client {
   static final client instance = new client();
   static ServerConnection packetWriter = new ServerConnection();
   static KeyHandler keyboard = new KeyHandler();
   static TextFocus textFocus = new TextFocus();
   static FlagTable flagTable = new FlagTable();
   static NodeDeque worldMapInstance = new NodeDeque();
   static byte[] cachedData;
   static boolean usernameRestored;
   /** The game cycle. */
   static int cycle;
   /** The plane override, -1 for none. */
   static int planeOverride = -1;
   /** The local player's index. */
   static int localPlayerIndex = -1;
   static int loadState;
   static int destinationMarkersCycle;
   /** The count of NPC indexes in npcUpdateIndexes whose update masks follow. */
   static int npcUpdateCount;
   static int[] npcUpdateIndexes = new int[65536];
   /** The scene layer of each loc type: walls, wall decorations, objects, ground decorations. */
   static int[] locTypeLayers = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
   /** The sound queue: soundCount is its count and next free slot. */
   static int soundCount;
   static int[] soundIds = new int[50];
   static int[] soundLoops = new int[50];
   static int[] soundDelays = new int[50];
   static int[] soundPositions = new int[50];
   static int[] soundVolumes = new int[50];
   static Object[] soundObjects = new Object[50];
   static int eventCount;
   static int[] eventTypes = new int[50];
   static int[] eventValues1 = new int[50];
   static int[] eventValues2 = new int[50];
   static Object[] eventObjects = new Object[50];
   static int[] eventData1 = new int[50];
   static int[] eventData2 = new int[50];
   private final Callbacks callbacks = new Callbacks();
   boolean state1721;
   boolean state1515;
   boolean state1692;

   public Callbacks getCallbacks() {
      return this.callbacks;
   }

   boolean method1721(int garbage) {
      return this.state1721;
   }

   boolean method1515(int garbage) {
      return this.state1515;
   }

   boolean method1692(byte garbage) {
      return this.state1692;
   }

   /** Tells the sound player that a sound was queued. */
   static void notifySoundQueued(int garbage) {
   }

   /** Tells the login screen that the username changed. */
   static void notifyUsernameChanged(int garbage) {
   }

   static void notifyEventQueued(int garbage) {
   }
}
