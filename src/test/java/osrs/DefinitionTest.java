/*
 * Tests decoding of cached definitions: struct tables, health bars, sounds, sprites and map
 * elements. Each test writes raw group bytes with put, in the layout Archive reads, then calls the
 * static loaders, which consult a per-type LruCache. reset runs before and after every test and
 * rebuilds the store, the shared Archive and every cache, so no group or cached entry carries over
 * between tests. Several tests rewrite a group after the first load and assert that the same
 * instance comes back, which shows the result came from the cache and not from a new decode.
 */
package osrs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.runelite.api.events.PostHealthBarConfig;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DefinitionTest {
   /**
    * Replaced on every reset, so put must always write through this field rather than through an
    * earlier reference to a store.
    */
   ResourceStore s;
   // 2 frames of 2x1, palette 0xFF0000 and 0x00FF00: frame 0 is red, green; frame 1 green, green
   static final byte[] SPRITE = bytes(0, 2, 0, 2, 0, 1, 2, 0, 255, 0, 0, 0, 0, 255, 0, 0, 1, 1, 1);

   @BeforeEach
   @AfterEach
   void reset() throws Exception {
      // A new pair of temp files on each run means the store starts with no groups written.
      s = new ResourceStore(file(), file());
      Archive a = new Archive(s);
      // All four static archive fields point at one Archive, so a single put serves whichever
      // loader reads that group.
      StructDefinition.archive = HealthBarType.archive = SoundPlayer.archive = MapElement.spriteArchive = a;
      // New caches of capacity 8 drop the definitions cached by earlier tests; a stale entry would
      // otherwise hide whatever put writes.
      StructDefinition.cache = new LruCache(8);
      HealthBarType.cache = new LruCache(8);
      SoundPlayer.cache = new LruCache(8);
      MapElement.iconCache = new LruCache(8);
   }

   static CacheFile file() throws Exception {
      File f = File.createTempFile("def", null);
      // The temp file is deleted only when the JVM exits, so each reset leaves files behind until
      // then.
      f.deleteOnExit();
      return new CacheFile(new StorageFile(f, "rw", 1 << 20), 0, 0);
   }

   static byte[] bytes(int... v) {
      byte[] b = new byte[v.length];
      for(int i = 0; i < v.length; ++i) {
         // The cast keeps the low 8 bits, so 255 becomes byte -1; this lets the byte tables be
         // written as unsigned numbers.
         b[i] = (byte)v[i];
      }
      return b;
   }

   // writes a group in Archive's layout
   void put(int group, byte[]... files) {
      // The capacity is exact: a 2-byte file count, a 4-byte length per file, then the bodies; one
      // 3-byte file gives 2 + 4 + 3 = 9 bytes.
      Buffer b = new Buffer(2 + 4 * files.length + java.util.Arrays.stream(files).mapToInt(f -> f.length).sum());
      b.writeShort(files.length);
      for(byte[] f : files) {
         b.writeInt(f.length);
      }
      for(byte[] f : files) {
         b.writeBytes(f, 0, f.length);
      }
      // The whole backing array is stored as the group, so the capacity above must equal the bytes
      // written.
      s.write(group, b.data, b.data.length);
   }

   static Object get(Object o, String name) throws Exception {
      // getDeclaredField only sees fields declared on the object's own class, not inherited ones,
      // and setAccessible lets private fields be read.
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
   }

   @Test
   void tablesAreDecodedRowMajorAndCached() {
      // opcode 1 (2 tables): table 0 has types int, string and 2 rows; opcode 1 (5): table 1, no values
      byte[] table = bytes(1, 2, 128, 2, 0, 0, 0, 105, 0, 0, 0, 115, 0, 0, 0, 2, 0, 0, 0, 7, 'a', 0, 0, 0, 0, 8, 'b', 0, 255,
            1, 5, 1, 1, 0, 0, 0, 105, 255, 0);
      put(39, table);
      // Group 39 is read for struct tables; id 0 gets the table just written.
      StructDefinition d = AsyncLoader.loadDefinition(0);
      assertEquals(2, d.intParams.length);
      assertArrayEquals(new int[]{105, 115}, d.intParams[0]);
      assertArrayEquals(new int[]{105}, d.intParams[1]);
      assertArrayEquals(new Object[]{7, "a", 8, "b"}, d.objectParams[0]);
      assertNull(d.objectParams[1]);
      // Id 1 has no file in the group, yet the loader still returns a definition, one whose
      // intParams is null.
      StructDefinition missing = AsyncLoader.loadDefinition(1);
      assertNull(missing.intParams);
      // Now id 1 has a file; unchanged results below can only come from the cache.
      put(39, bytes(0), table);
      assertSame(d, AsyncLoader.loadDefinition(0));
      assertSame(missing, AsyncLoader.loadDefinition(1));
   }

   @Test
   void healthBarIsDecodedPostedOnceAndCached() throws Exception {
      List<Object> events = new ArrayList<>();
      Consumer<Object> subscriber = events::add;
      // The subscriber only records into this test's own list, so it may stay registered.
      client.instance.getCallbacks().register(subscriber);
      // 99 is unlisted and reads nothing; 11 then 4 leaves fadeDuration 0; 7 reads 65535 as none
      put(33, bytes(1, 0, 9, 2, 200, 3, 100, 11, 0, 40, 4, 5, 0, 50, 6, 1, 7, 255, 255, 8, 0, 11, 99, 14, 30, 15, 2, 0));
      HealthBarType t = CacheLoader.loadDefinition(0);
      assertArrayEquals(new int[]{0, 200, 100, 0, 50, -1, 11, 30, 2}, new int[]{t.id, t.primaryAlpha, t.secondaryAlpha,
            t.fadeDuration, t.duration, t.frontSpriteId, t.backSpriteId, t.segmentWidth, t.padding});
      assertSame(t, CacheLoader.loadDefinition(0));
      // Two loads but only one event, because the cached second load posts nothing.
      assertEquals(1, events.size());
      assertSame(t, ((PostHealthBarConfig)events.get(0)).getHealthBarConfig());
      HealthBarType missing = CacheLoader.loadDefinition(1);
      assertEquals(1, missing.id);
      put(33, bytes(0), bytes(2, 7, 0));
      assertSame(missing, CacheLoader.loadDefinition(1));
      // The rewritten file would change this value if it were decoded, so 255 is the value the
      // empty first load left in place.
      assertEquals(255, missing.primaryAlpha);
   }

   @Test
   void soundIsDecodedAndCached() {
      put(5, bytes(1, 2, 1, 44, 0));
      SoundPlayer sound = LoadLevel.loadDefinition(0);
      assertEquals(300, sound.size);
      assertSame(sound, LoadLevel.loadDefinition(0));
   }

   @Test
   void spriteFileGivesItsFramesOrNull() {
      put(7, SPRITE);
      // loadIfAvailable returns every frame of the file; SpriteLoader.load below gives a sprite
      // with frame 0's pixels.
      Sprite[] sprites = ByteStream.loadIfAvailable(MapElement.spriteArchive, 7, 0);
      assertEquals(2, sprites.length);
      assertEquals(2, sprites[1].width);
      assertEquals(1, sprites[1].height);
      assertArrayEquals(new int[]{0xFF0000, 0xFF00}, sprites[0].pixels);
      assertArrayEquals(new int[]{0xFF00, 0xFF00}, sprites[1].pixels);
      assertArrayEquals(sprites[0].pixels, SpriteLoader.load(MapElement.spriteArchive, 7, 0).pixels);
      // Group 8 was never written, so both loaders return null instead of throwing.
      assertNull(ByteStream.loadIfAvailable(MapElement.spriteArchive, 8, 0));
      assertNull(SpriteLoader.load(MapElement.spriteArchive, 8, 0));
   }

   @Test
   void mapElementReadsEveryOpcodeAndComputesBounds() throws Exception {
      MapElement e = new MapElement(5);
      // opcode 15: points (5,4) and (-3,2), decreasing, a skipped short, one bound 6, flags 1 and 2
      Buffer b = new Buffer(bytes(1, 0, 7, 2, 0, 8, 3, 't', 0, 4, 0, 0, 0, 9, 5, 0, 0, 0, 1, 6, 3, 7, 2, 8, 1, 10, 'a', 0, 14, 'e', 0,
            15, 2, 0, 5, 0, 4, 255, 253, 0, 2, 0, 0, 1, 0, 6, 1, 2, 16, 17, 'l', 0, 18, 0, 1, 19, 0, 12, 21, 0, 1, 22, 0, 1,
            23, 1, 1, 1, 24, 0, 1, 0, 1, 25, 0, 1, 28, 1, 29, 0, 30, 2, 0));
      MapElement.readFields(e, b, 0);
      // The position check proves every byte, down to the trailing 0, was consumed; an opcode that
      // reads the wrong length fails here.
      assertEquals(b.data.length, b.position);
      assertEquals(7, e.spriteId);
      assertEquals("t", e.tooltip);
      assertEquals(9, e.scale);
      assertEquals(3, e.priority);
      assertFalse(e.showIcon);
      assertTrue(e.persistent);
      assertEquals("a", e.actions[0]);
      assertEquals("e", e.actions[4]);
      assertEquals("l", e.label);
      assertEquals(12, e.getCategory());
      assertSame(ElementType.DEFAULT, e.elementType);
      assertSame(LabelAnchor.END, e.anchor);
      assertArrayEquals(new int[]{5, 4, -3, 2}, (int[])get(e, "points"));
      assertArrayEquals(new int[]{6}, (int[])get(e, "bounds"));
      assertArrayEquals(new byte[]{1, 2}, (byte[])get(e, "flags"));
      // Bounds are the min and max over the point pairs: x from 5 and -3, y from 4 and 2.
      MapElement.computeBounds(e, 0);
      assertEquals(-3, get(e, "minX"));
      assertEquals(5, (int)get(e, "maxX") * -640479203);
      assertEquals(2, get(e, "minY"));
      assertEquals(4, get(e, "maxY"));
      // With no points the scan leaves its start values, Integer.MAX_VALUE for the minimum and
      // Integer.MIN_VALUE for the maximum.
      MapElement none = new MapElement(6);
      MapElement.computeBounds(none, 0);
      assertEquals(Integer.MAX_VALUE, get(none, "minX"));
      assertEquals(Integer.MIN_VALUE, get(none, "maxY"));
   }

   @Test
   void mapIconsLoadThroughTheIconCache() {
      MapElement e = new MapElement(5);
      MapElement.readFields(e, new Buffer(bytes(1, 0, 7, 2, 0, 8, 0)), 0);
      put(7, SPRITE);
      // loadSprite(false) reads the group named by spriteId 7, which put has just written.
      Sprite icon = e.loadSprite(false);
      assertEquals(0xFF0000, icon.pixels[0]);
      // This group is not written yet, so getMapIcon returns null; the null is not cached, because
      // the call succeeds once the group exists.
      assertNull(e.getMapIcon(true));
      put(8, SPRITE);
      assertNotNull(e.getMapIcon(true));
      // With no archive left, the next call can only succeed from iconCache.
      MapElement.spriteArchive = null;
      assertSame(icon, e.loadSprite(false));
      // An element with no fields read gets null from loadSprite.
      assertNull(new MapElement(6).loadSprite(false));
   }
}
