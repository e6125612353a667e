package osrs;

/**
 * A task run after a delay.
 */
public class DelayedTask {
   final Object task;
   final int delay;

   DelayedTask(Object task, int delay) {
      this.task = task;
      this.delay = delay;
   }
}
