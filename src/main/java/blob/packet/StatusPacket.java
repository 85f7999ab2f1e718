package blob.packet;

import blob.buffer.BinaryBuffer.BigEndian;
import blob.buffer.ExtendedBuffer;

/**
 * State of a forwarded connection, type 10: the connection id, the status (2 closes it) and a
 * value such as the local port.
 */
public final class StatusPacket extends Packet {

  public int connId;
  public byte status;
  public int value;

  public StatusPacket(PacketHeader header) {
    super(header);
    header.type = 10;
  }

  @Override
  public final void read(ExtendedBuffer buffer) {
    connId = BigEndian.readInt(buffer);
    status = buffer.readByte();
    value = BigEndian.readUnsignedShort(buffer);
  }

  @Override
  protected final void write(ExtendedBuffer buffer) {
    BigEndian.writeInt(buffer, connId);
    buffer.writeByte(status);
    BigEndian.writeUnsignedShort(buffer, value);
  }

  @Override
  protected final int size() {
    return 7;
  }
}
