package blob.packet;

import blob.buffer.BinaryBuffer.BigEndian;
import blob.buffer.ExtendedBuffer;

/**
 * Meter subscription, type 9: action 0 subscribes the channels of a source id, any other action
 * unsubscribes them.
 */
public final class SubscribePacket extends Packet {

  public int action;
  public int id;
  public int[] channels = new int[0];

  public SubscribePacket(PacketHeader header) {
    super(header);
    header.type = 9;
  }

  @Override
  public final void read(ExtendedBuffer buffer) {
    action = buffer.readByte();
    id = BigEndian.readInt(buffer);
    channels = new int[BigEndian.readUnsignedShort(buffer)];
    for (int i = 0; i < channels.length; i++) {
      channels[i] = BigEndian.readInt(buffer);
    }
  }

  @Override
  protected final void write(ExtendedBuffer buffer) {
    buffer.writeByte((byte) action);
    BigEndian.writeInt(buffer, id);
    BigEndian.writeUnsignedShort(buffer, channels.length);
    for (int channel : channels) {
      BigEndian.writeInt(buffer, channel);
    }
  }

  @Override
  protected final int size() {
    return 7 + 4 * channels.length;
  }
}
