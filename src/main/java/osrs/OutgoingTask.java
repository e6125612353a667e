/*
 * Holds an owner, a slot number, a flag and a time, all final and set once by the constructor.
 */
package osrs;

/**
 * The task of the outgoing slot.
 */
public class OutgoingTask {
   final Object owner;
   final int slot;
   final boolean flag;
   final int time;

   OutgoingTask(Object owner, int slot, boolean flag, int time) {
      this.owner = owner;
      this.slot = slot;
      this.flag = flag;
      this.time = time;
   }
}
