package osrs;

/**
 * The type of a world-map element.
 */
public class ElementType implements Enumerated {
   static final ElementType DEFAULT = new ElementType(0);
   final int id;

   ElementType(int id) {
      this.id = id;
   }

   @Override
   public int getLevel() {
      return this.id;
   }
}
