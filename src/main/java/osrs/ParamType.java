package osrs;

/**
 * The type of a table column's values. A column type id names the type by its letter: 105 ('i') an
 * int, read as 4 bytes, and 115 ('s') a string, read as bytes up to a 0 terminator. Other ids name no
 * type, and get gives null.
 */
public class ParamType {
   static final ParamType INT = new ParamType(105);
   static final ParamType STRING = new ParamType(115);
   final int id;

   private ParamType(int id) {
      this.id = id;
   }

   static ParamType get(int typeId) {
      if(typeId == INT.id) {
         return INT;
      } else if(typeId == STRING.id) {
         return STRING;
      } else {
         return null;
      }
   }

   Object read(Buffer buffer) {
      if(this == STRING) {
         return buffer.readString();
      } else {
         return buffer.readInt();
      }
   }
}
