/*
 * A health bar definition with its starting field values; archive is the source its data is read
 * from.
 */
package osrs;

/**
 * A health bar definition.
 */
public class HealthBarType {
   static LruCache cache = new LruCache(64);
   static Archive archive;
   int id;
   int primaryAlpha = 255;
   int secondaryAlpha = 255;
   int fadeDuration = -1;
   int duration = 70;
   int frontSpriteId = -1;
   int backSpriteId = -1;
   int segmentWidth = 1;
   int padding = 0;
}
