package blob.packet;

import blob.buffer.BinaryBuffer.BigEndian;
import blob.buffer.ExtendedBuffer;
import blob.output.UpdateWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel value updates, type 8: a count, then group, index and float value of each update. When
 * sent, the writer supplies the current updates.
 */
public final class UpdatePacket extends Packet {

  /** One channel value. */
  public static final class Update {
    public int group;
    public int index;
    public float value;

    public Update() {
    }

    public Update(int group, int index, float value) {
      this.group = group;
      this.index = index;
      this.value = value;
    }
  }

  public final List<Update> updates = new ArrayList<>();

  public UpdateWriter writer;

  public UpdatePacket(PacketHeader header) {
    super(header);
    header.type = 8;
  }

  @Override
  public final void read(ExtendedBuffer buffer) {
    updates.clear();
    int count = BigEndian.readUnsignedShort(buffer);
    for (int i = 0; i < count; i++) {
      Update update = new Update();
      update.group = buffer.readByte() & 0xff;
      update.index = BigEndian.readUnsignedShort(buffer);
      update.value = Float.intBitsToFloat(BigEndian.readInt(buffer));
      updates.add(update);
    }
  }

  @Override
  protected final void write(ExtendedBuffer buffer) {
    BigEndian.writeUnsignedShort(buffer, updates.size());
    for (Update update : updates) {
      buffer.writeByte((byte) update.group);
      BigEndian.writeUnsignedShort(buffer, update.index);
      BigEndian.writeInt(buffer, Float.floatToIntBits(update.value));
    }
  }

  /** Collects the writer's current updates, so it has to run before write(). */
  @Override
  protected final int size() {
    if (writer != null) {
      updates.clear();
      writer.writeUpdates(updates);
    }
    return 2 + 7 * updates.size();
  }
}
