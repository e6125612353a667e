/*
 * Defines three label anchors with ids 0 to 2. The constructor is private, so these are the only
 * instances, and EnumUtils.forId finds each one by its id through getLevel.
 */
package osrs;

/**
 * Where a world-map element's label sits.
 */
public class LabelAnchor implements Enumerated {
   static final LabelAnchor START = new LabelAnchor(0);
   static final LabelAnchor CENTER = new LabelAnchor(1);
   static final LabelAnchor END = new LabelAnchor(2);
   final int id;

   private LabelAnchor(int id) {
      this.id = id;
   }

   @Override
   public int getLevel() {
      return this.id;
   }
}
