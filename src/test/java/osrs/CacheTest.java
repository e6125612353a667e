/*
 * Tests cache setup and the background loader against a temporary home directory. The code under
 * test keeps its state in static fields, so save snapshots every static field of the listed
 * classes before each test, and restore writes them back afterwards, first closing any cache files
 * that a test opened. init points jagex.userhome at a directory and runs initCache. store does the
 * same and then wraps index 2 in a ResourceStore.
 */
package osrs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheTest {
   @TempDir
   Path home;
   final Map<Field, Object> saved = new HashMap<>();
   String savedHome;

   @BeforeEach
   void save() throws Exception {
      savedHome = System.getProperty("jagex.userhome");
      for(Class<?> c : new Class<?>[]{ActiveCache.class, CacheStorage.class, IndexFiles.class, CacheSettings.class, StoreInfo.class,
            HomeDirectory.class, Platform.class, CacheSearchPaths.class, ResourceFile.class}) {
         for(Field f : c.getDeclaredFields()) {
            if(Modifier.isStatic(f.getModifiers())) {
               saved.put(f, f.get(null));
            }
         }
      }

      // Single static fields from classes that are not saved whole.
      for(Field f : new Field[]{PlayerSession.class.getDeclaredField("osName"), LocLookup.class.getDeclaredField("cacheDirectoryNames"),
            client.class.getDeclaredField("cachedData"), AsyncLoader.class.getDeclaredField("loaderThread")}) {
         saved.put(f, f.get(null));
      }
   }

   @AfterEach
   void restore() throws Exception {
      // Cache files are open only if the test replaced IndexFiles.files. They are closed before
      // the fields are restored, so no handles stay open on the temporary directory.
      if(IndexFiles.files != saved.get(IndexFiles.class.getDeclaredField("files"))) {
         for(CacheFile file : IndexFiles.files) {
            file.file.file.close();
         }

         CacheStorage.dataFile.file.file.close();
         CacheStorage.masterIndexFile.file.file.close();
         ResourceFile.keyFile.close();
      }

      for(Map.Entry<Field, Object> e : saved.entrySet()) {
         e.getKey().set(null, e.getValue());
      }

      // An absent property is cleared rather than set back, because System.setProperty rejects a
      // null value.
      if(savedHome == null) {
         System.clearProperty("jagex.userhome");
      } else {
         System.setProperty("jagex.userhome", savedHome);
      }
   }

   void init(String home) throws Exception {
      System.setProperty("jagex.userhome", home);
      CacheLoader.initCache("game", "beta", "store", 1, 0);
   }

   ResourceStore store() throws Exception {
      init(home.toString());
      return new ResourceStore(CacheStorage.dataFile, IndexFiles.files[2]);
   }

   @Test
   void initCacheOpensTheFilesInTheHomeDirectory() throws Exception {
      init(home.toString());
      // The cache directory comes from the home and the initCache arguments:
      // .jagex_cache_0/game-beta/store.
      File dir = home.resolve(".jagex_cache_0/game-beta/store").toFile();
      assertEquals(dir.getCanonicalFile(), ActiveCache.directory.getCanonicalFile());
      assertTrue(ActiveCache.ready);
      // Expects 23 index files (idx0..idx22) plus idx255, dat2 and key.dat.
      String[] names = new String[26];
      for(int i = 0; i < 23; ++i) {
         names[i] = "main_file_cache.idx" + i;
      }

      names[23] = "main_file_cache.idx255";
      names[24] = "main_file_cache.dat2";
      names[25] = "key.dat";
      for(String name : names) {
         assertTrue(new File(dir, name).isFile(), name);
      }

      assertEquals(23, IndexFiles.files.length);
   }

   @Test
   void homeThatCannotHoldADirectoryThrows() throws Exception {
      Path file = Files.createFile(home.resolve("plain"));
      // With a regular file as the home, no directory can be made under it, and initCache reports
      // this as a RuntimeException.
      assertThrows(RuntimeException.class, () -> init(file.toString()));
   }

   static LoadTask task(int type, ResourceStore store, int id, byte[] data) {
      LoadTask task = new LoadTask();
      task.type = type;
      task.store = store;
      task.hash = id;
      task.data = data;
      AsyncLoader.queueTask(task);
      return task;
   }

   /** Once the loader idles, lowers the countdown and waits on lock; true when woken in time. */
   static boolean stopLoader(int countdown) throws Exception {
      while(AsyncLoader.loaderThread.isAlive()) {
         synchronized(AsyncLoader.lock) {
            // A countdown below 600 means the loader has idled at least one step since the last
            // task was queued, which resets it to 600.
            if(AsyncLoader.shutdownCountdown < 600) {
               break;
            }
         }

         Thread.sleep(10L);
      }

      long start = System.nanoTime();
      synchronized(AsyncLoader.lock) {
         // Waits until the countdown reaches 0, checking again after each wake-up or 5 s wait,
         // with a 5 s cap overall.
         AsyncLoader.shutdownCountdown = countdown;
         while(AsyncLoader.shutdownCountdown != 0 && System.nanoTime() - start < 5000000000L) {
            AsyncLoader.lock.wait(5000L);
         }
      }

      AsyncLoader.loaderThread.join(5000L);
      // The limit of under 4 s fails a loader that was woken only by the 5 s wait timeout and not
      // by a notify on lock.
      return System.nanoTime() - start < 4000000000L && !AsyncLoader.loaderThread.isAlive();
   }

   @Test
   void loaderWritesThenReadsBack() throws Exception {
      ResourceStore store = store();
      byte[] bytes = {1, 2, 3, 4, 5};
      // Type 0 stores the bytes under hash 7, and type 1 reads hash 7 back into the task's data.
      task(0, store, 7, bytes);
      LoadTask read = task(1, store, 7, null);
      long end = System.currentTimeMillis() + 5000L;
      Object done = null;
      // Polls every 10 ms for up to 5 s while holding pendingQueue's monitor. poll only peeks at
      // the head, so the node is then unlinked to take it off the queue.
      while(done == null && System.currentTimeMillis() < end) {
         Thread.sleep(10L);
         synchronized(AsyncLoader.pendingQueue) {
            done = LinkedQueue.poll(AsyncLoader.completedQueue);
            LinkedNode.unlink((LinkedNode)done);
         }
      }

      // The first task to complete must be the read, and it carries the bytes written under the
      // same hash.
      assertSame(read, done);
      assertArrayEquals(bytes, read.data);
      assertArrayEquals(bytes, store.read(7));
      assertTrue(stopLoader(1));
      assertEquals(0, AsyncLoader.shutdownCountdown);
      // a task queued after the loader stopped starts a new thread
      Thread first = AsyncLoader.loaderThread;
      // Queuing after the loader has stopped starts a fresh thread and resets the countdown to
      // 600.
      task(0, store, 2, new byte[]{8});
      assertNotSame(first, AsyncLoader.loaderThread);
      assertEquals(600, AsyncLoader.shutdownCountdown);
      assertTrue(stopLoader(1));
   }

   static byte[] key() {
      Buffer buffer = new Buffer(24);
      MapElement.writeKey(buffer);
      return buffer.data;
   }

   @Test
   void writeKeyPicksCachedKeyFileOrFill() throws Exception {
      init(home.toString());
      client.cachedData = null;
      byte[] fill = new byte[24];
      ResourceFile.keyFile.write(fill);
      Arrays.fill(fill, (byte)-1);
      assertArrayEquals(fill, key());
      byte[] stored = new byte[24];
      stored[23] = 5;
      // The file pointer is sent back to 0, so the second write overwrites the first 24 bytes
      // instead of following them.
      ResourceFile.keyFile.seek(0L);
      ResourceFile.keyFile.write(stored);
      assertArrayEquals(stored, key());
      // A non-null cachedData takes priority over the key file's contents.
      client.cachedData = new byte[24];
      client.cachedData[0] = 7;
      assertArrayEquals(client.cachedData, key());
   }
}
