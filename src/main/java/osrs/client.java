package osrs;

/**
 * The client: its one instance (field509), and the state that the subsystems share.
 */
public class client {
   static final client field509 = new client();
   static ServerConnection packetWriter = new ServerConnection();
   static ServerConnection field573 = packetWriter;
   static KeyHandler keyboard = new KeyHandler();
   static TextFocus textFocus = new TextFocus();
   static FlagTable field802 = new FlagTable();
   static NodeDeque worldMapInstance = new NodeDeque();
   static byte[] cachedData;
   static boolean field560;
   /** The game cycle. */
   static int field500;
   /** The plane override, -1 for none. */
   static int field848 = -1;
   /** The local player's index. */
   static int field648 = -1;
   static int field720;
   static int field878;
   /** The count of NPC indexes in field578 whose update masks follow. */
   static int field570;
   static int[] field578 = new int[65536];
   /** The scene layer of each loc type: walls, wall decorations, objects, ground decorations. */
   static int[] field594 = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
   /** The sound queue: field824 is its count and next free slot. */
   static int field824;
   static int[] field753 = new int[50];
   static int[] field826 = new int[50];
   static int[] field827 = new int[50];
   static int[] field828 = new int[50];
   static int[] field830 = new int[50];
   static Object[] field832 = new Object[50];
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

   static String method1739(String name) {
      return System.getenv(name);
   }

   /** Tells the sound player that a sound was queued. */
   static void method1563(int garbage) {
   }

   /** Tells the login screen that the username changed. */
   static void method1789(int garbage) {
   }

   static void notifyEventQueued(int garbage) {
   }
}
