/*
 * Adds to Buffer the reads of the server connection's byte variants: an offset of 128, negation,
 * subtraction from 128, little-endian and mixed byte orders, and a one-or-two-byte smart. Unsigned
 * forms mask the signed result with 255.
 */
package osrs;

/**
 * The buffer of the server connection: incoming packet bytes, and the payload of an outgoing packet.
 */
public class PacketBuffer extends Buffer {
   public PacketBuffer(byte[] data) {
      super(data);
   }

   public byte readSignedByte() {
      return this.readByte();
   }

   public byte readByteAdd() {
      // Undoes a +128 offset: byte 200 reads as -56, and -56 - 128 = -184 casts to 72, which is
      // 200 - 128.
      return (byte)(this.readByte() - 128);
   }

   public byte readByteNeg() {
      return (byte)-this.readByte();
   }

   public byte readByteSub() {
      return (byte)(128 - this.readByte());
   }

   public int readUnsignedByteAdd() {
      return this.readByteAdd() & 255;
   }

   public int readUnsignedByteNeg() {
      return this.readByteNeg() & 255;
   }

   public int readUnsignedByteSub() {
      return this.readByteSub() & 255;
   }

   public int readUnsignedShortAdd() {
      return this.readUnsignedByte() << 8 | this.readUnsignedByteAdd();
   }

   public int readSignedShortAdd() {
      return (short)this.readUnsignedShortAdd();
   }

   public int readUnsignedShortSub() {
      return this.readUnsignedByte() << 8 | this.readUnsignedByteSub();
   }

   public int readUnsignedShortLE() {
      return Buffer.readSwappedShort(this, (byte)0);
   }

   public int readShortLE() {
      return (short)this.readUnsignedShortLE();
   }

   public int readUnsignedShortAddLE() {
      return this.readUnsignedByteAdd() | this.readUnsignedByte() << 8;
   }

   public int readIntReversed() {
      return this.readIntLE();
   }

   /** Bytes in the order 16-23, 24-31, 0-7, 8-15. */
   public int readIntME() {
      return this.readUnsignedShortLE() << 16 | this.readUnsignedShortLE();
   }

   /** Below 128 one byte, else a short less 32768: 0 to 32767. */
   public int readShortSmart() {
      return (this.data[this.position] & 255) < 128?this.readUnsignedByte():this.readUnsignedShort() - 32768;
   }

   /**
    * The low byte carries the +128 that readUnsignedShortAdd strips: 0x1234 writes 0x12 then 0xB4,
    * and reading gives 0x12 << 8 | 0x34.
    */
   public void writeShortAdd(int value) {
      this.writeByte(value >> 8);
      this.writeByte(value + 128);
   }
}
