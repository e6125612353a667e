package osrs;

/**
 * A laid-out text: lines break at '\n', and every glyph has the same fixed width and height (there
 * is no renderer to measure them).
 */
public class TextLayout {
   static final int GLYPH_WIDTH = 6;
   static final int LINE_HEIGHT = 12;
   final String text;

   TextLayout(String text) {
      this.text = text;
   }

   /** The index of the character boundary nearest the point, clamped to the text. */
   static int getCharIndexAt(TextLayout layout, int x, int y) {
      String[] lines = layout.text.split("\n", -1);
      int line = Math.max(0, Math.min(lines.length - 1, y / LINE_HEIGHT));
      int index = 0;
      for(int i = 0; i < line; ++i) {
         index += lines[i].length() + 1;
      }

      return index + Math.max(0, Math.min(lines[line].length(), (x + GLYPH_WIDTH / 2) / GLYPH_WIDTH));
   }
}
