package osrs;

/**
 * Sets up the cache in the directory given, writes one health bar definition through the
 * background loader, then loads it and prints its fields.
 */
public class Example {
   public static void main(String[] args) throws Exception {
      System.setProperty("jagex.userhome", args[0]);
      CacheLoader.initCache("example", null, "store", 0, 0);
      ResourceStore store = new ResourceStore(CacheStorage.dataFile, IndexFiles.files[2]);
      HealthBarType.archive = new Archive(store);

      // Group 33 holds one file, definition 0: alphas 200 and 100, duration 50, sprites 10 and 11,
      // segment width 30, padding 2.
      byte[] definition = {2, (byte)200, 3, 100, 5, 0, 50, 7, 0, 10, 8, 0, 11, 14, 30, 15, 2, 0};
      Buffer group = new Buffer(6 + definition.length);
      group.writeShort(1);
      group.writeInt(definition.length);
      group.writeBytes(definition, 0, definition.length);

      LoadTask task = new LoadTask();
      task.type = 0;
      task.hash = 33L;
      task.store = store;
      task.data = group.data;
      AsyncLoader.queueTask(task);
      // A countdown of 1 makes the loader stop once it has written the task; it then sets the
      // countdown to 0 and notifies the lock.
      synchronized(AsyncLoader.lock) {
         AsyncLoader.shutdownCountdown = 1;
         while(AsyncLoader.shutdownCountdown != 0) {
            AsyncLoader.lock.wait();
         }
      }

      HealthBarType type = CacheLoader.loadDefinition(0);
      System.out.println("id " + type.id + ", primaryAlpha " + type.primaryAlpha + ", secondaryAlpha " + type.secondaryAlpha
            + ", fadeDuration " + type.fadeDuration + ", duration " + type.duration + ", frontSpriteId " + type.frontSpriteId
            + ", backSpriteId " + type.backSpriteId + ", segmentWidth " + type.segmentWidth + ", padding " + type.padding);
   }
}
