package blob.packet;

import blob.buffer.BinaryBuffer.BigEndian;
import blob.buffer.ExtendedBuffer;

import java.nio.charset.StandardCharsets;

/**
 * Server status, type 1: connection state and sub-state, the console model id, then the console
 * name, its version, its token and its settings as size-prefixed UTF-8 strings. A server that
 * sends no token leaves it empty.
 */
public final class WelcomePacket extends Packet {

  public int state;
  public int subState;
  public int model;
  public String name = "";
  public String version = "";
  public String token = "";
  public String config = "";

  public WelcomePacket(PacketHeader header) {
    super(header);
    header.type = 1;
  }

  @Override
  public final void read(ExtendedBuffer buffer) {
    state = buffer.readByte();
    subState = buffer.readByte();
    model = BigEndian.readInt(buffer);
    name = readString(buffer);
    version = readString(buffer);
    token = readString(buffer);
    config = readString(buffer);
  }

  @Override
  protected final void write(ExtendedBuffer buffer) {
    buffer.writeByte((byte) state);
    buffer.writeByte((byte) subState);
    BigEndian.writeInt(buffer, model);
    writeString(buffer, name);
    writeString(buffer, version);
    writeString(buffer, token);
    writeString(buffer, config);
  }

  @Override
  protected final int size() {
    return 6 + 16 + bytes(name).length + bytes(version).length + bytes(token).length
        + bytes(config).length;
  }

  private static byte[] bytes(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  private static String readString(ExtendedBuffer buffer) {
    return new String(buffer.readBytes(BigEndian.readInt(buffer)), StandardCharsets.UTF_8);
  }

  private static void writeString(ExtendedBuffer buffer, String text) {
    final byte[] encoded = bytes(text);
    BigEndian.writeInt(buffer, encoded.length);
    buffer.writeBytes(encoded);
  }
}
