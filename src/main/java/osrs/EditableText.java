package osrs;

/**
 * The text of an editable widget.
 */
public class EditableText {
   boolean enabled;
   boolean interactive;
   TextLayout font;
   int offsetX;
   int offsetY;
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
   
   Pair getScrollOffset() {
      return new Pair(0, 0);
   }
   
   Pair getWordBounds(int index) {
      return new Pair(index, index);
   }
   
   Pair getLineBounds(int index) {
      return new Pair(index, index);
   }
   
   void setSelection(int start, int end) {
      this.selectionStart = start;
      this.selectionEnd = end;
   }
   
   void setSelectionRange(Pair from, Pair to) {
   }
   
   static boolean isEditable(EditableText text, int garbage) {
      return true;
   }
   
   static void setFocused(EditableText text, boolean focused, byte garbage) {
   }
}
