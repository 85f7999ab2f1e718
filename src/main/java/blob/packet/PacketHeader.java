package blob.packet;

import blob.buffer.BinaryBuffer.BigEndian;
import blob.buffer.ExtendedBuffer;

/**
 * Five-byte packet header: the packet type, then the body length as a big-endian int.
 */
public final class PacketHeader {

  /** Header size in bytes. */
  public static final int SIZE = 5;

  /** Packet type. */
  public int type;

  /** Body length in bytes, not counting the header. */
  public int length;

  public final void read(ExtendedBuffer buffer) {
    type = buffer.readByte() & 0xff;
    length = BigEndian.readInt(buffer);
  }

  public final void write(ExtendedBuffer buffer) {
    buffer.writeByte((byte) type);
    BigEndian.writeInt(buffer, length);
  }
}
