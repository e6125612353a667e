package osrs;

import java.nio.charset.StandardCharsets;

/**
 * A byte array with a position. Plain reads and writes are big-endian; the Add, Sub and Neg forms
 * transform one byte (b + 128, 128 - b, -b), LE forms are little-endian, ME and mixed forms use the
 * two middle-endian byte orders.
 */
public class Buffer {
   public byte[] data;
   public int position;

   public Buffer(byte[] data) {
      this.data = data;
      this.position = 0;
   }

   public Buffer(int size) {
      this(new byte[size]);
   }

   public int readUnsignedByte() {
      return this.data[this.position++] & 255;
   }

   public byte readByte() {
      return this.data[this.position++];
   }

   public int readUnsignedShort() {
      this.position += 2;
      return (this.data[this.position - 2] & 255) << 8 | this.data[this.position - 1] & 255;
   }

   public int readSignedShort() {
      return (short)this.readUnsignedShort();
   }

   public int readShort() {
      return this.readSignedShort();
   }

   public int readMedium() {
      return this.readUnsignedByte() << 16 | this.readUnsignedShort();
   }

   public int readInt() {
      return this.readUnsignedShort() << 16 | this.readUnsignedShort();
   }

   public int readIntLE() {
      return this.readUnsignedByte() | this.readUnsignedByte() << 8 | this.readUnsignedByte() << 16 | this.readUnsignedByte() << 24;
   }

   public String readString() {
      int start = this.position;
      while(this.data[this.position++] != 0) {
      }

      return new String(this.data, start, this.position - start - 1, StandardCharsets.ISO_8859_1);
   }

   /**
    * A variable-length quantity: 7 bits a byte, most significant first, the top bit set on every
    * byte but the last.
    */
   public int readVarInt() {
      int value = 0;
      int b;
      do {
         b = this.readUnsignedByte();
         value = value << 7 | b & 127;
      } while((b & 128) != 0);

      return value;
   }

   public void writeByte(int value) {
      this.data[this.position++] = (byte)value;
   }

   public void writeShort(int value) {
      this.writeByte(value >> 8);
      this.writeByte(value);
   }

   public void writeMedium(int value) {
      this.writeByte(value >> 16);
      this.writeShort(value);
   }

   public void writeInt(int value) {
      this.writeShort(value >> 16);
      this.writeShort(value);
   }

   public void writeBytes(byte[] bytes, int offset, int length) {
      System.arraycopy(bytes, offset, this.data, this.position, length);
      this.position += length;
   }

   public void writeVarInt(int value) {
      for(int shift = 28; shift > 0; shift -= 7) {
         if((value & -1 << shift) != 0) {
            this.writeByte(value >>> shift | 128);
         }
      }

      this.writeByte(value & 127);
   }

   public static int readUnsignedByte(Buffer buffer, byte garbage) {
      return buffer.readUnsignedByte();
   }

   public static int readInt(Buffer buffer, int garbage) {
      return buffer.readInt();
   }

   /** An unsigned short below 32768, with 32767 for none, or an int with its top bit set. */
   public static int readOptionalInt(Buffer buffer, int garbage) {
      if(buffer.data[buffer.position] < 0) {
         return buffer.readInt() & Integer.MAX_VALUE;
      } else {
         int value = buffer.readUnsignedShort();
         return value == 32767?-1:value;
      }
   }

   /** An unsigned short, with 65535 for none. */
   public static int readOptionalId(Buffer buffer, int garbage) {
      int value = buffer.readUnsignedShort();
      return value == 65535?-1:value;
   }

   public static void writeByte(Buffer buffer, int value, byte garbage) {
      buffer.writeByte(value);
   }

   public static void writeShortLE(Buffer buffer, int value, byte garbage) {
      buffer.writeByte(value);
      buffer.writeByte(value >> 8);
   }

   public static void writeSwappedInt(Buffer buffer, int value) {
      writeShortLE(buffer, value, (byte)0);
      writeShortLE(buffer, value >> 16, (byte)0);
   }

   public static int readNegatedByte(Buffer buffer, byte garbage) {
      return -buffer.readByte() & 255;
   }

   public static int readMaskedByte(Buffer buffer, byte garbage) {
      return buffer.readUnsignedByte() - 128 & 255;
   }

   public static int readUnsignedByteSub(Buffer buffer, byte garbage) {
      return 128 - buffer.readUnsignedByte() & 255;
   }

   public static int readSwappedShort(Buffer buffer, byte garbage) {
      return buffer.readUnsignedByte() | buffer.readUnsignedByte() << 8;
   }

   /** The high byte, then the low byte negated. */
   public static int readUnsignedShortNeg(Buffer buffer, byte garbage) {
      return buffer.readUnsignedByte() << 8 | -buffer.readByte() & 255;
   }

   /** Bytes in the order 8-15, 0-7, 24-31, 16-23. */
   public static int readMixedInt(Buffer buffer, byte garbage) {
      return buffer.readUnsignedShort() | buffer.readUnsignedShort() << 16;
   }
}
