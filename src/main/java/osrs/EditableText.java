package osrs;

/**
 * The text of an editable widget. offsetX and clickTimer hold encoded values (read times
 * -170108995 and -699182233). The selection runs from selectionStart (the fixed end) to
 * selectionEnd (the moving end).
 */
public class EditableText {
   String text;
   boolean editable;
   boolean focused;
   boolean enabled;
   boolean interactive;
   TextLayout font;
   int offsetX;
   int offsetY;
   int scrollX;
   int scrollY;
   int anchor;
   int clickTimer;
   int selectionMode;
   int selectionStart;
   int selectionEnd;
   int caret;
   int lastIndex;
   int pendingFlag;
   int pendingMode;
   int repeatTimer;

   EditableText(String text) {
      this.text = text;
      this.font = new TextLayout(text);
   }

   /** first the vertical scroll, second the horizontal, as the callers subtract them. */
   Pair getScrollOffset() {
      return new Pair(this.scrollY, this.scrollX);
   }

   /**
    * The letters and digits around index: first the end, second the start, as the callers read
    * them. Off a word both are index.
    */
   Pair getWordBounds(int index) {
      int start = index;
      while(start > 0 && Character.isLetterOrDigit(this.text.charAt(start - 1))) {
         --start;
      }

      int end = index;
      while(end < this.text.length() && Character.isLetterOrDigit(this.text.charAt(end))) {
         ++end;
      }

      return new Pair(end, start);
   }

   /** The line around index, without its '\n': first the end, second the start. */
   Pair getLineBounds(int index) {
      int start = this.text.lastIndexOf('\n', index - 1) + 1;
      int end = this.text.indexOf('\n', index);
      return new Pair(end < 0?this.text.length():end, start);
   }

   void setSelection(int start, int end) {
      this.selectionStart = start;
      this.selectionEnd = end;
   }

   /** Selects from the bounds from to the bounds to, both included, in either direction. */
   void setSelectionRange(Pair from, Pair to) {
      if((Integer)to.second < (Integer)from.second) {
         this.setSelection((Integer)from.first, (Integer)to.second);
      } else {
         this.setSelection((Integer)from.second, (Integer)to.first);
      }
   }

   static boolean isEditable(EditableText text, int garbage) {
      return text.editable;
   }

   static void setFocused(EditableText text, boolean focused, byte garbage) {
      text.focused = focused;
   }
}
