package osrs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AreaTest {
   @Test
   void instanceChunkMapMapsBothWays() {
      // plane 0, 1 plane; world chunks 50..55 x 50..55; local chunks 10..15 x 10..15
      Buffer buffer = new Buffer(new byte[18]);
      buffer.writeByte(0);
      buffer.writeByte(1);
      for(int value : new int[]{50, 50, 55, 55, 10, 10, 15, 15}) {
         buffer.writeShort(value);
      }

      buffer.position = 0;
      Area area = new InstanceChunkMap();
      area.decode(buffer);
      Location world = area.toWorldCoord(700, 700);
      assertEquals(3260, world.x);
      assertEquals(3260, world.y);
      assertArrayEquals(new int[]{700, 700}, area.toLocalCoords(0, 3260, 3260));
   }
}
