package osrs;

/**
 * The type of a table column's values.
 */
public class ParamType {
   static ParamType get(int typeId) {
      return new ParamType();
   }
   
   Object read(Buffer buffer) {
      return buffer.readInt();
   }
}
