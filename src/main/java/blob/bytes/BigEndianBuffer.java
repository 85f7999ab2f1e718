/*
 * Adds big-endian (most significant byte first) reads and writes of 16-, 32-, 48- and 64-bit
 * values on top of BinaryBuffer's byte array and its read and write offsets. Instance methods
 * advance writeOffset or readOffset, either through single-byte calls or by adding the width after
 * a static helper works on data directly. The static helpers take an explicit array and offset and
 * move no offset.
 */
package blob.bytes;

import blob.buffer.BinaryBuffer;

public final class BigEndianBuffer extends BinaryBuffer {

  public BigEndianBuffer(int size) {
    super(size);
  }

  public final void putShort(int value) {
    putShort(data, writeOffset, value);
    writeOffset += 2;
  }

  /**
   * Only the low 32 bits of value are written; e.g. 0x100000001 writes 00 00 00 01.
   */
  public final void writeUInt32(long value) {
    writeByte((byte) ((value >> 24L) & 0xFFL));
    writeByte((byte) ((value >> 16L) & 0xFFL));
    writeByte((byte) ((value >> 8L) & 0xFFL));
    writeByte((byte) (value & 0xFFL));
  }

  public final void writeInt32(int value) {
    writeByte((byte) (value >>> 24));
    writeByte((byte) (value >> 16));
    writeByte((byte) (value >> 8));
    writeByte((byte) value);
  }

  /**
   * Writes the two bytes above bit 31 first, then the low four through writeUInt32, for six bytes
   * in all.
   */
  public final void writeUInt48(long value) {
    writeByte((byte) ((value >> 40L) & 0xFF));
    writeByte((byte) ((value >> 32L) & 0xFF));
    writeUInt32(value);
  }

  public final int readInt32() {
    return ((readByte() & 0xff) << 24 | (readByte() & 0xff) << 16
               | (readByte() & 0xff) << 8 | readByte() & 0xff);
  }

  public final long readUInt32() {
    // Masking turns the signed result into its unsigned value, so bytes FF FF FF FF give
    // 4294967295 rather than -1.
    return readInt32() & 0xffffFFFFL;
  }

  public final int readUInt16() {
    return (readByte() & 0xff) << 8 | (readByte() & 0xff);
  }

  public final short readInt16() {
    return (short) ((readByte() & 0xff) << 8 | (readByte() & 0xff));
  }

  public final long readUInt48() {
    // A starting shift of 40 reads six bytes at shifts 40, 32, 24, 16, 8 and 0.
    final long v = readBigEndian(data, readOffset, 40);
    readOffset += 6;
    return v;
  }

  /**
   * Reads one byte per step, from the starting shift down to 0 in steps of 8; e.g. shift 56 reads
   * eight bytes from offset.
   */
  public static long readBigEndian(final byte[] bbuf, int offset, int shift) {
    long out = 0;
    while (shift >= 0) {
      out |= (0xFFL & bbuf[offset++]) << shift;
      shift -= 8;
    }
    return out;
  }

  /**
   * Always reads the first four bytes of bbuf and ignores any read offset.
   */
  public static int readInt32(final byte[] bbuf) {
    int out = 0;
    int offset = 0;
    int shift = 24;
    while (shift >= 0) {
      out |= (0xFF & bbuf[offset++]) << shift;
      shift -= 8;
    }
    return out;
  }

  /**
   * The eight bytes are taken as the IEEE 754 bit pattern of the double.
   */
  public final double readDouble() {
    final long v = readBigEndian(data, readOffset, 56);
    readOffset += 8;
    return Double.longBitsToDouble(v);
  }

  /**
   * Writes the low 16 bits of value and moves no offset.
   */
  public static void putShort(byte[] buf, int offset, int value) {
    buf[offset] = (byte) (value >> 8);
    buf[offset + 1] = (byte) value;
  }

  public static void putInt(byte[] buf, int offset, int value) {
    int shift = 24;
    while (shift >= 0) {
      buf[offset++] = (byte) (value >> shift);
      shift -= 8;
    }
  }
}
