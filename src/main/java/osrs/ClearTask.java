package osrs;

/**
 * A task that clears the slots.
 */
public class ClearTask {
   final Object owner;

   ClearTask(Object owner) {
      this.owner = owner;
   }
}
