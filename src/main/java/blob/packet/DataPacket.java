package blob.packet;

import blob.buffer.BinaryBuffer.BigEndian;
import blob.buffer.ByteSlice;
import blob.buffer.ExtendedBuffer;

/**
 * Data relayed over a forwarded connection, type 12: the connection id, the remote port and the
 * payload bytes; the payload slice's offset holds its length.
 */
public final class DataPacket extends Packet {

  public int connId;
  public int port;
  public final ByteSlice payload = new ByteSlice(new byte[0], 0);

  public DataPacket(PacketHeader header) {
    super(header);
    header.type = 12;
  }

  public final void setPayload(ByteSlice slice) {
    payload.data = slice.data;
    payload.offset = slice.offset;
  }

  @Override
  public final void read(ExtendedBuffer buffer) {
    connId = BigEndian.readInt(buffer);
    port = BigEndian.readUnsignedShort(buffer);
    payload.offset = header.length - 6;
    payload.data = buffer.readBytes(payload.offset);
  }

  @Override
  protected final void write(ExtendedBuffer buffer) {
    BigEndian.writeInt(buffer, connId);
    BigEndian.writeUnsignedShort(buffer, port);
    buffer.writeBytes(payload.data, payload.offset);
  }

  @Override
  protected final int size() {
    return 6 + payload.offset;
  }
}
