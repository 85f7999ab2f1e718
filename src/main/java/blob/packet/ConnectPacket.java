package blob.packet;

import blob.buffer.BinaryBuffer.BigEndian;
import blob.buffer.ExtendedBuffer;

/**
 * Opens a forwarded connection: the connection id, mode 0 for TCP or 1 for UDP, the remote port
 * and the remote address bytes. The sender sets the header type.
 */
public final class ConnectPacket extends Packet {

  public int connId;
  public int mode;
  public int port;
  public byte[] address = new byte[0];

  public ConnectPacket(PacketHeader header) {
    super(header);
  }

  @Override
  public final void read(ExtendedBuffer buffer) {
    connId = BigEndian.readInt(buffer);
    mode = buffer.readByte();
    port = BigEndian.readUnsignedShort(buffer);
    address = buffer.readBytes(header.length - 7);
  }

  @Override
  protected final void write(ExtendedBuffer buffer) {
    BigEndian.writeInt(buffer, connId);
    buffer.writeByte((byte) mode);
    BigEndian.writeUnsignedShort(buffer, port);
    buffer.writeBytes(address);
  }

  @Override
  protected final int size() {
    return 7 + address.length;
  }
}
