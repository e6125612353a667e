/*
 * Runs LoadTask disk reads and writes on a background thread that starts on demand and stops
 * itself after a stretch with nothing to do. It also holds two static helpers that do not touch
 * the loader. queueTask pushes onto pendingQueue and starts a thread if needed. run polls
 * pendingQueue, does the write or read, and pushes finished reads onto completedQueue. Both queues
 * are guarded by pendingQueue's monitor, while lock guards shutdownCountdown and loaderThread.
 * loadDefinition decodes and caches a StructDefinition, and joinCharSequences concatenates a slice
 * of an array.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("oc")
public final class AsyncLoader implements Runnable {

   @ObfuscatedName("ad")
   static Thread loaderThread;
   /**
    * Receives type 1 tasks once their data has been read. Pushes to it happen under pendingQueue's
    * monitor, not under a lock of its own.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lpm;"
   )
   static LinkedQueue completedQueue = new LinkedQueue();
   /**
    * Guards shutdownCountdown and loaderThread. notifyAll on it signals that the loader thread has
    * stopped.
    */
   @ObfuscatedName("ao")
   static final Object lock = new Object();
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lpm;"
   )
   static final LinkedQueue pendingQueue = new LinkedQueue();
   /**
    * Idle ticks left before the loader exits. Both exit paths in run set it to 0, and queueTask
    * starts a thread only at 0.
    */
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -900251729
   )
   static int shutdownCountdown = 0;

   AsyncLoader() {
   }

   /**
    * Queues a disk task. When the loader has stopped (shutdownCountdown 0), a new loader thread is
    * started; either way the countdown is set back to 600.
    */
   static void queueTask(LoadTask task) {
      synchronized(pendingQueue) {
         pendingQueue.push(task);
      }

      synchronized(lock) {
         if(shutdownCountdown == 0) {
            loaderThread = new Thread(new AsyncLoader());
            loaderThread.start();
         }

         shutdownCountdown = 600;
      }
   }

   /**
    * Each idle poll sleeps 100 ms and decrements the countdown, so with no new tasks the thread
    * exits after roughly 600 × 100 ms = 60 seconds. Each processed task resets the countdown to
    * 600.
    */
   public final void run() {
      try {
         while(true) {
            while(true) {
               LoadTask task;
               synchronized(pendingQueue) {
                  task = (LoadTask)LinkedQueue.poll(pendingQueue);
               }

               if(task != null) {
                  // Type 0 writes data under the low 32 bits of hash. Type 1 reads into data and
                  // hands the task to completedQueue. Any other type is dropped, but it still
                  // resets the countdown below.
                  if(task.type == 0) {
                     task.store.write((int)task.hash, task.data, task.data.length);
                     synchronized(pendingQueue) {
                        LinkedNode.unlink(task);
                     }
                  } else if(task.type == 1) {
                     task.data = task.store.read((int)task.hash);
                     synchronized(pendingQueue) {
                        completedQueue.push(task);
                     }
                  }

                  synchronized(lock) {
                     // At 1 or below the thread stops even after a task. Setting 0 first lets the
                     // next queueTask start a fresh thread, and notifyAll wakes any thread waiting
                     // on lock.
                     if(shutdownCountdown <= 1) {
                        shutdownCountdown = 0;
                        lock.notifyAll();
                        return;
                     }

                     shutdownCountdown = 600;
                  }
               } else {
                  ThreadUtils.sleep(100L);
                  synchronized(lock) {
                     if(shutdownCountdown <= 1) {
                        shutdownCountdown = 0;
                        lock.notifyAll();
                        return;
                     }

                     --shutdownCountdown;
                  }
               }
            }
         }
      } catch (Exception e) {
         ErrorLogger.report(null, e);
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(II)Lvh;",
      garbageValue = "-1558697005"
   )
   public static StructDefinition loadDefinition(int id) {
      StructDefinition cached;
      // On a cache miss it decodes file id of group 39. The result is cached even when the file is
      // missing, in which case the definition stays empty.
      if((cached = (StructDefinition)StructDefinition.cache.get(id)) != null) {
         return cached;
      } else {
         byte[] data;
         Buffer buffer = ((data = StructDefinition.archive.getFile(39, id)) != null?new Buffer(data):null);
         StructDefinition definition = new StructDefinition();
         if(buffer != null) {
            int opcode;
            // Opcodes run until a 0 byte. Only opcode 1 carries a payload, so any other nonzero
            // opcode is consumed with nothing after it.
            while((opcode = Buffer.readUnsignedByte(buffer, (byte) -97)) != 0) {
               if(opcode == 1) {
                  int paramCount = Buffer.readUnsignedByte(buffer, (byte) -104);
                  if(definition.intParams == null) {
                     definition.intParams = new int[paramCount][];
                  }

                  // Entries end at a 255 header byte. The low 7 bits pick the slot, and the top
                  // bit says whether value rows follow the type list.
                  for(int header = Buffer.readUnsignedByte(buffer, (byte) -62); header != 255; header = Buffer.readUnsignedByte(buffer, (byte) -118)) {
                     int index = header & 127;
                     boolean hasValues = (header & 128) != 0;
                     int[] types = new int[Buffer.readUnsignedByte(buffer, (byte) -24)];

                     for(int i = 0; i < types.length; ++i) {
                        types[i] = buffer.readInt();
                     }

                     definition.intParams[index] = types;
                     if(hasValues) {
                        if(definition.objectParams == null) {
                           definition.objectParams = new Object[definition.intParams.length][];
                        }

                        int rows = buffer.readInt();
                        // Values are stored row by row. With 2 types and 3 rows the array holds 6
                        // entries, and row 1 column 0 lands at 0 + 2 × 1 = 2.
                        Object[] values = new Object[types.length * rows];

                        for(int row = 0; row < rows; ++row) {
                           for(int column = 0; column < types.length; ++column) {
                              ParamType type = ParamType.get(types[column]);
                              values[column + types.length * row] = type.read(buffer);
                           }
                        }

                        definition.objectParams[index] = values;
                     }
                  }
               }
            }
         }

         StructDefinition.finish(definition, (byte)124);
         StructDefinition.cache.put(definition, id);
         return definition;
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "([Ljava/lang/CharSequence;III)Ljava/lang/String;",
      garbageValue = "-1902639880"
   )
   public static String joinCharSequences(CharSequence[] sequences, int offset, int count) {
      // A count of 0 returns without touching the array, and a count of 1 skips the builder.
      if(count == 0) {
         return "";
      } else if(count == 1) {
         CharSequence sequence;
         return (sequence = sequences[offset]) == null?"null":sequence.toString();
      } else {
         int end = count + offset;
         // A first pass sizes the builder, counting 4 for each null because it is appended as
         // "null". For {"ab", null, "c"} the capacity is 2 + 4 + 1 = 7 and the result is
         // "abnullc".
         int totalLength = 0;

         for(int i = offset; i < end; ++i) {
            CharSequence sequence;
            if((sequence = sequences[i]) == null) {
               totalLength += 4;
            } else {
               totalLength += sequence.length();
            }
         }

         StringBuilder builder = new StringBuilder(totalLength);

         for(int i = offset; i < end; ++i) {
            CharSequence sequence;
            if((sequence = sequences[i]) == null) {
               builder.append("null");
            } else {
               builder.append(sequence);
            }
         }

         return builder.toString();
      }
   }

}
