package osrs;

/**
 * Lays out text.
 */
public class TextLayout {
   static int getCharIndexAt(TextLayout layout, int x, int y) {
      return 0;
   }
}
