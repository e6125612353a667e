/*
 * Holds an owner, a slot, a flag and a time, each fixed once by the constructor.
 */
package osrs;

/**
 * The task of the incoming slot.
 */
public class IncomingTask {
   final Object owner;
   final int slot;
   final boolean flag;
   final int time;

   IncomingTask(Object owner, int slot, boolean flag, int time) {
      this.owner = owner;
      this.slot = slot;
      this.flag = flag;
      this.time = time;
   }
}
