/*
 * Tests the two Area kinds. Each is decoded from a buffer written by MapBlockTest.put, then the
 * tests check that toWorldCoord and toLocalCoords undo each other, that both range ends are
 * inclusive, that points off the area or its planes give null, and that clampBounds only widens a
 * bounds.
 */
package osrs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AreaTest {
   /** Plane 0, 1 plane; world chunks x 50..55, y 40..44; local chunks x 10..15, y 20..24. */
   static Area instance() {
      return area(new InstanceChunkMap(), "bbssssssss", 0, 1, 50, 40, 55, 44, 10, 20, 15, 24);
   }

   /** Plane 1, 1 plane; world x region 40 chunks 1..2, y region 30 chunks 3..4; local x region 50
    *  chunks 2..3, y region 45 chunks 5..6. */
   static Area zone() {
      return area(new ZoneArea(), "bbsbbsbbsbbsbb", 1, 1, 40, 1, 2, 30, 3, 4, 50, 2, 3, 45, 5, 6);
   }

   static Area area(Area area, String w, int... v) {
      Buffer buffer = MapBlockTest.put(new Buffer(32), w, v);
      // The buffer is rewound so that decode reads from the first written value.
      buffer.position = 0;
      area.decode(buffer);
      return area;
   }

   /**
    * Checks both directions: the local point maps to the plane and world point, and that world
    * point maps back to the same local pair.
    */
   static void assertMaps(Area area, int plane, int localX, int localY, int worldX, int worldY) {
      Location location = area.toWorldCoord(localX, localY);
      assertEquals(plane, location.plane);
      assertEquals(worldX, location.x);
      assertEquals(worldY, location.y);
      assertArrayEquals(new int[]{localX, localY}, area.toLocalCoords(plane, worldX, worldY));
   }

   @Test
   void areasMapBothWays() {
      // Instance: local x 700 lies 60 tiles past local chunk 10 (640), so world x is 50*64 + 60 =
      // 3260. Likewise local y 1400 is 1280 + 120, giving world y 2560 + 120 = 2680. Zone: local x
      // 3220 is 4 past region 50, chunk 2 (3200 + 16 = 3216), giving world 2560 + 8 + 4 = 2572.
      assertMaps(instance(), 0, 700, 1400, 3260, 2680);
      assertMaps(zone(), 1, 3220, 2925, 2572, 1949);
   }

   @Test
   void upperEndsAreInclusiveAndOutsideIsNull() {
      Area instance = instance();
      assertMaps(instance, 0, 640, 1280, 3200, 2560);
      // The last tile of chunk 15 (1023) and of chunk 24 (1599) still map, so the upper chunk
      // bounds are inclusive.
      assertMaps(instance, 0, 1023, 1599, 3583, 2879);
      assertNull(instance.toWorldCoord(639, 1400));
      assertNull(instance.toWorldCoord(700, 1600));
      assertNull(instance.toLocalCoords(0, 3584, 2680));
      assertNull(instance.toLocalCoords(0, 3260, 2559));
      // The right x and y on a plane outside the instance's single plane give null.
      assertNull(instance.toLocalCoords(1, 3260, 2680));
      Area zone = zone();
      assertMaps(zone, 1, 3216, 2920, 2568, 1944);
      assertMaps(zone, 1, 3231, 2935, 2583, 1959);
      assertNull(zone.toWorldCoord(3215, 2925));
      assertNull(zone.toWorldCoord(3220, 2936));
      assertNull(zone.toLocalCoords(1, 2584, 1949));
      assertNull(zone.toLocalCoords(1, 2572, 1943));
      assertNull(zone.toLocalCoords(0, 2572, 1949));
      // The zone covers only plane 1, so planes 0 and 2 are both outside.
      assertNull(zone.toLocalCoords(2, 2572, 1949));
   }

   static Bounds clamp(Area area, int minX, int maxX, int minY, int maxY) {
      Bounds bounds = new Bounds();
      // Of the four fields, only minX is stored through a multiplier, and assertBounds reads it
      // back through another. The other three fields are plain.
      bounds.minX = minX * 2061751083;
      bounds.maxX = maxX;
      bounds.minY = minY;
      bounds.maxY = maxY;
      area.clampBounds(bounds);
      return bounds;
   }

   static void assertBounds(Bounds bounds, int minX, int maxX, int minY, int maxY) {
      assertArrayEquals(new int[]{minX, maxX, minY, maxY}, new int[]{bounds.minX * -706980989, bounds.maxX, bounds.minY, bounds.maxY});
   }

   @Test
   void clampBoundsOnlyWidens() {
      // An inverted range is pulled out to cover the area's local range: chunks 10..15 and 20..24
      // for the instance, and region 50 and 45 for the zone. A range that already covers it is
      // left as it is.
      assertBounds(clamp(instance(), 99, 0, 99, 0), 10, 15, 20, 24);
      assertBounds(clamp(instance(), 0, 99, 0, 99), 0, 99, 0, 99);
      assertBounds(clamp(zone(), 99, 0, 99, 0), 50, 50, 45, 45);
      assertBounds(clamp(zone(), 0, 99, 0, 99), 0, 99, 0, 99);
   }
}
