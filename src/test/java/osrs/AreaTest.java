package osrs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AreaTest {
   /** Plane 0, 1 plane; world chunks 50..55, local chunks 10..15 (both axes). */
   static Area instance() {
      return area(new InstanceChunkMap(), "bbssssssss", 0, 1, 50, 50, 55, 55, 10, 10, 15, 15);
   }

   /** Plane 1, 1 plane; world region 40, chunks 1..2; local region 50, chunks 2..3 (both axes). */
   static Area zone() {
      return area(new ZoneArea(), "bbsbbsbbsbbsbb", 1, 1, 40, 1, 2, 40, 1, 2, 50, 2, 3, 50, 2, 3);
   }

   static Area area(Area area, String w, int... v) {
      Buffer buffer = MapBlockTest.put(new Buffer(32), w, v);
      buffer.position = 0;
      area.decode(buffer);
      return area;
   }

   static void assertMaps(Area area, int plane, int local, int world) {
      Location location = area.toWorldCoord(local, local);
      assertEquals(plane, location.plane);
      assertEquals(world, location.x);
      assertEquals(world, location.y);
      assertArrayEquals(new int[]{local, local}, area.toLocalCoords(plane, world, world));
   }

   @Test
   void areasMapBothWays() {
      assertMaps(instance(), 0, 700, 3260);
      assertMaps(zone(), 1, 3220, 2572);
   }

   @Test
   void upperEndsAreInclusiveAndOutsideIsNull() {
      Area instance = instance();
      assertMaps(instance, 0, 640, 3200);
      assertMaps(instance, 0, 1023, 3583);
      assertNull(instance.toWorldCoord(639, 700));
      assertNull(instance.toWorldCoord(700, 1024));
      assertNull(instance.toLocalCoords(0, 3584, 3260));
      assertNull(instance.toLocalCoords(0, 3260, 3199));
      assertNull(instance.toLocalCoords(1, 3260, 3260));
      Area zone = zone();
      assertMaps(zone, 1, 3216, 2568);
      assertMaps(zone, 1, 3231, 2583);
      assertNull(zone.toWorldCoord(3215, 3220));
      assertNull(zone.toWorldCoord(3220, 3232));
      assertNull(zone.toLocalCoords(1, 2584, 2572));
      assertNull(zone.toLocalCoords(1, 2572, 2567));
      assertNull(zone.toLocalCoords(0, 2572, 2572));
      assertNull(zone.toLocalCoords(2, 2572, 2572));
   }

   static Bounds clamp(Area area, int minX, int maxX, int minY, int maxY) {
      Bounds bounds = new Bounds();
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
      assertBounds(clamp(instance(), 99, 0, 99, 0), 10, 15, 10, 15);
      assertBounds(clamp(instance(), 0, 99, 0, 99), 0, 99, 0, 99);
      assertBounds(clamp(zone(), 99, 0, 99, 0), 50, 50, 50, 50);
      assertBounds(clamp(zone(), 0, 99, 0, 99), 0, 99, 0, 99);
   }
}
