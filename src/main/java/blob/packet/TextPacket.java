package blob.packet;

import blob.buffer.ExtendedBuffer;

/**
 * Text message, type 14: the whole body is the UTF-8 text.
 */
public final class TextPacket extends Packet {

  /** Message text. */
  public String text = "";

  private final Utf8String encoded = new Utf8String();

  public TextPacket(PacketHeader header) {
    super(header);
    header.type = 14;
  }

  @Override
  public final void read(ExtendedBuffer buffer) {
    encoded.read(buffer, header.length);
    text = encoded.text;
  }

  @Override
  protected final void write(ExtendedBuffer buffer) {
    encoded.write(buffer);
  }

  @Override
  protected final int size() {
    encoded.text = text;
    return encoded.encodedLength();
  }
}
