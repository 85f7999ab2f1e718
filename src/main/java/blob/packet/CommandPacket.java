package blob.packet;

import blob.buffer.BinaryBuffer.BigEndian;
import blob.buffer.ExtendedBuffer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Command on a named list or an exec request, type 3: a null-terminated ASCII name, the action,
 * the row index and the arguments, each one prefixed by its size.
 */
public final class CommandPacket extends Packet {

  /** Name of the command target. */
  public static final class Name {
    public String name = "";
  }

  public final Name named = new Name();

  /** 0 sets all rows, 1 inserts, 2 removes, 3 replaces. */
  public int action;

  /** First row the action applies to. */
  public int index;

  public final List<NamedValuePacket.TypedValue> args = new ArrayList<>();

  public CommandPacket(PacketHeader header) {
    super(header);
    header.type = 3;
  }

  public final void setCommandName(String name) {
    named.name = name;
  }

  @Override
  public final void read(ExtendedBuffer buffer) {
    named.name = buffer.readCString(header.length, StandardCharsets.US_ASCII);
    action = buffer.readByte();
    index = BigEndian.readInt(buffer);
    int count = BigEndian.readUnsignedShort(buffer);
    args.clear();
    for (int i = 0; i < count; i++) {
      int length = BigEndian.readInt(buffer);
      NamedValuePacket.TypedValue value = new NamedValuePacket.TypedValue();
      value.read(buffer, length);
      args.add(value);
    }
  }

  @Override
  protected final void write(ExtendedBuffer buffer) {
    buffer.writeString(named.name, StandardCharsets.US_ASCII);
    buffer.writeByte((byte) 0);
    buffer.writeByte((byte) action);
    BigEndian.writeInt(buffer, index);
    BigEndian.writeUnsignedShort(buffer, args.size());
    for (NamedValuePacket.TypedValue value : args) {
      BigEndian.writeInt(buffer, value.size());
      value.write(buffer);
    }
  }

  @Override
  protected final int size() {
    // The +1 is the name's zero terminator; size() turns String arguments into their encoded
    // form, so it has to run before write().
    int size = named.name.length() + 1 + 1 + 4 + 2;
    for (NamedValuePacket.TypedValue value : args) {
      size += 4 + value.size();
    }
    return size;
  }
}
