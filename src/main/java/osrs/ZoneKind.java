/*
 * A closed set of three zone kinds with ids 0, 1 and 2. The private constructor stops new
 * instances, so kinds can be compared by identity.
 */
package osrs;

/**
 * The kinds of zone.
 */
public class ZoneKind {
   static final ZoneKind PRIMARY = new ZoneKind(0);
   static final ZoneKind SECONDARY = new ZoneKind(1);
   static final ZoneKind TERTIARY = new ZoneKind(2);
   final int id;

   private ZoneKind(int id) {
      this.id = id;
   }
}
