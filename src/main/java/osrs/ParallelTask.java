package osrs;

import java.util.ArrayList;

/**
 * A group of tasks that run side by side.
 */
public class ParallelTask {
   final Object owner;
   final ArrayList group;

   ParallelTask(Object owner, ArrayList group) {
      this.owner = owner;
      this.group = group;
   }
}
