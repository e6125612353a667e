/*
 * Reads health bar definitions from archive group 33, caches them and posts each decoded
 * definition to the client callbacks. Also finds a home directory, picks a cache directory that
 * can be listed and whose files are accessible, and opens the data, master index and numbered
 * index files in it. The remaining helpers reverse the low bits of an int, answer three flag-table
 * script opcodes by popping a slot and pushing 0 or 1, and report whether the client's load state
 * has reached 2.
 */
package osrs;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.runelite.api.events.PostHealthBarConfig;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bx")
public final class CacheLoader {
   @ObfuscatedName("fo")
   @ObfuscatedSignature(
      signature = "Lth;"
   )
   static ResourceStore resourceStore;
   @ObfuscatedName("gr")
   @ObfuscatedGetter(
      intValue = -2093912385
   )
   static int state;
   @ObfuscatedName("jl")
   @ObfuscatedSignature(
      signature = "Ldz;"
   )
   static ItemSpawner itemSpawner;
   static ItemSpawner Region = new ItemSpawner();

   static {
      // With ImageIO's disk cache turned off, image streams are buffered in memory instead of in
      // temporary files.
      ImageIO.setUseCache(false);
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(II)Ljc;",
      garbageValue = "-1834814068"
   )
   public static HealthBarType loadDefinition(int id) {
      HealthBarType cached;
      if((cached = (HealthBarType)HealthBarType.cache.get(id)) != null) {
         return cached;
      } else {
         byte[] data = HealthBarType.archive.getFile(33, id);
         HealthBarType type;
         (type = new HealthBarType()).id = id;
         if(data != null) {
            PacketReader reader = new PacketReader(data);

            while(true) {
               int opcode;
               // Opcode 0 ends the stream. The callbacks receive the type before it is cached, so
               // listeners can still change it. No event is posted when data is null.
               if((opcode = PacketReader.readUnsignedByte(reader, (byte)-26)) == 0) {
                  PostHealthBarConfig event;
                  (event = new PostHealthBarConfig()).setHealthBarConfig(type);
                  client.instance.getCallbacks().post(event);
                  break;
               }

               if(opcode == 1) {
                  // The value is read only to keep the reader aligned with the next opcode; opcode
                  // 6 does the same with a single byte.
                  reader.readUnsignedShort();
               } else if(opcode == 2) {
                  type.primaryAlpha = PacketReader.readUnsignedByte(reader, (byte)-36);
               } else if(opcode == 3) {
                  type.secondaryAlpha = PacketReader.readUnsignedByte(reader, (byte)-74);
               } else if(opcode == 4) {
                  // Opcode 4 forces fadeDuration to 0 and opcode 11 sets an explicit value;
                  // whichever comes later in the stream wins.
                  type.fadeDuration = 0;
               } else if(opcode == 5) {
                  type.duration = reader.readUnsignedShort();
               } else if(opcode == 6) {
                  PacketReader.readUnsignedByte(reader, (byte)-47);
               } else if(opcode == 7) {
                  type.frontSpriteId = PacketReader.readOptionalId(reader, 595450576);
               } else if(opcode == 8) {
                  type.backSpriteId = PacketReader.readOptionalId(reader, 82714807);
               } else if(opcode == 11) {
                  type.fadeDuration = reader.readUnsignedShort();
               } else if(opcode == 14) {
                  type.segmentWidth = PacketReader.readUnsignedByte(reader, (byte)-4);
               } else if(opcode == 15) {
                  type.padding = PacketReader.readUnsignedByte(reader, (byte)-14);
               }
            }
         }

         HealthBarType.cache.put(type, id);
         return type;
      }
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(III)I",
      garbageValue = "-1094768085"
   )
   public static int reverseBits(int value, int bits) {
      int result;
      for(result = 0; bits > 0; --bits) {
         result = result << 1 | value & 1;
         value >>>= 1;
      }

      return result;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IIB)V",
      garbageValue = "1"
   )
   public static void initCache(String cacheName, String suffix, String storeName, int version, int mode) throws IOException {
      // Example: "cache" with suffix "beta" becomes "cache-beta"; a null or empty suffix leaves
      // the name unchanged.
      if(suffix != null && !suffix.isEmpty()) {
         cacheName = cacheName + "-" + suffix;
      }

      CacheSettings.indexCount = 23;
      StoreInfo.storeId = 0;

      try {
         // A lookup that throws falls back to "Unknown" instead of aborting setup.
         PlayerSession.osName = System.getProperty("os.name");
      } catch (Exception e) {
         PlayerSession.osName = "Unknown";
      }

      Platform.osNameLower = PlayerSession.osName.toLowerCase();
      HomeDirectory.path = null;

      try {
         // The home directory is taken from a client-specific property, then from user.home, then
         // from USERPROFILE or HOME depending on the OS name, and finally "~/". Exceptions at each
         // step are swallowed so that the next source is tried.
         HomeDirectory.path = System.getProperty("jagex.userhome");
      } catch (Exception e) {
         ;
      }

      if(HomeDirectory.path == null) {
         try {
            HomeDirectory.path = System.getProperty("user.home");
         } catch (Exception e) {
            ;
         }
      }

      if(HomeDirectory.path != null) {
         HomeDirectory.path = HomeDirectory.path + "/";
      }

      try {
         if(Platform.osNameLower.startsWith("win")) {
            if(HomeDirectory.path == null) {
               HomeDirectory.path = System.getenv("USERPROFILE");
            }
         } else if(HomeDirectory.path == null) {
            HomeDirectory.path = System.getenv("HOME");
         }

         if(HomeDirectory.path != null) {
            HomeDirectory.path = HomeDirectory.path + "/";
         }
      } catch (Exception e) {
         ;
      }

      if(HomeDirectory.path == null) {
         HomeDirectory.path = "~/";
      }

      CacheSearchPaths.paths = new String[]{"c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", HomeDirectory.path, "/tmp/", ""};
      LocLookup.cacheDirectoryNames = new String[]{".jagex_cache_" + StoreInfo.storeId, ".file_store_" + StoreInfo.storeId};

      // Try up to four directories until one holds only accessible files.
      search:
      for(int attempt = 0; attempt < 4; ++attempt) {
         CacheStorage.directory = CacheDirectoryResolver.resolve(cacheName, storeName, attempt);
         if(!CacheStorage.directory.exists()) {
            CacheStorage.directory.mkdirs();
         }

         File[] files;
         // listFiles returns null when the path cannot be listed as a directory; that ends the
         // search and keeps this directory.
         if((files = CacheStorage.directory.listFiles()) == null) {
            break;
         }

         int fileIndex = 0;

         while(true) {
            if(fileIndex >= files.length) {
               break search;
            }

            File file = files[fileIndex];
            // A single inaccessible file rejects this directory and moves on to the next attempt.
            // After four rejected attempts, the last resolved directory is kept.
            if(!FileAccess.isAccessible(file, false)) {
               break;
            }

            ++fileIndex;
         }
      }

      // If the chosen directory still does not exist, for example because mkdirs failed, setup
      // stops with a RuntimeException.
      File directory = ActiveCache.directory = CacheStorage.directory;
      if(!directory.exists()) {
         throw new RuntimeException("");
      } else {
         ActiveCache.ready = true;
         CacheStartup.begin();
         // The data file is given a size argument of 1048576000, while the master index idx255 and
         // each numbered index are given 1048576.
         CacheStorage.dataFile = new CacheFile(new StorageFile(CacheFileLocator.locate("main_file_cache.dat2"), "rw", 1048576000L), 5200, 0);
         CacheStorage.masterIndexFile = new CacheFile(new StorageFile(CacheFileLocator.locate("main_file_cache.idx255"), "rw", 1048576L), 6000, 0);
         IndexFiles.files = new CacheFile[CacheSettings.indexCount];

         for(int index = 0; index < CacheSettings.indexCount; ++index) {
            // Files are named main_file_cache.idx0 upward, one for each of the indexCount indexes
            // set earlier.
            IndexFiles.files[index] = new CacheFile(new StorageFile(CacheFileLocator.locate("main_file_cache.idx" + index), "rw", 1048576L), 6000, 0);
         }

      }
   }

   @ObfuscatedName("bw")
   @ObfuscatedSignature(
      signature = "(ILdm;ZB)I",
      garbageValue = "-56"
   )
   static int handleClientScript(int opcode) {
      int slot;
      if(opcode == 3500) {
         slot = ScriptStacks.ints[--ScriptCounters.intStackSize];
         ScriptStacks.ints[++ScriptCounters.intStackSize - 1] = FlagTable.isFlagged(client.flagTable, slot, (byte)8)?1:0;
         return 1;
      } else if(opcode == 3501) {
         slot = ScriptStacks.ints[--ScriptCounters.intStackSize];
         // Opcodes 3501 and 3502 check themselves that the slot is in 0..111 and push 0 when it is
         // not; 3500 leaves range handling to FlagTable.isFlagged.
         ScriptStacks.ints[++ScriptCounters.intStackSize - 1] = (slot >= 0 && slot < 112?client.flagTable.activeFlags[slot]:false)?1:0;
         return 1;
      } else if(opcode == 3502) {
         slot = ScriptStacks.ints[--ScriptCounters.intStackSize];
         ScriptStacks.ints[++ScriptCounters.intStackSize - 1] = (slot >= 0 && slot < 112?client.flagTable.pendingFlags[slot]:false)?1:0;
         return 1;
      } else {
         return 2;
      }
   }

   @ObfuscatedName("oj")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "716080260"
   )
   public static boolean isFullyLoaded() {
      // True once loadState has reached 2.
      return client.loadState >= 2;
   }
}
