package osrs;

/**
 * A slot with its id.
 */
public class Slot {
   int id;

   Slot(int id) {
      this.id = id;
   }
}
