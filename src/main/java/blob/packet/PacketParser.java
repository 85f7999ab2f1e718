package blob.packet;

import blob.buffer.ExtendedBuffer;
import blob.net.PacketParseListener;
import blob.stream2.BufferFiller;

/**
 * Splits a byte stream into packets: a header, then as many body bytes as the header gives. Each
 * complete packet is built by its type and handed to the listener.
 */
public final class PacketParser extends BufferFiller<ExtendedBuffer> {

  public PacketParseListener<Packet> listener;

  private PacketHeader header;

  public PacketParser(ExtendedBuffer buffer) {
    super(buffer);
    remaining = PacketHeader.SIZE;
  }

  public final void feed(byte[] data, int offset, int length) {
    final int end = offset + length;
    while (true) {
      offset = copyFrom(data, offset, end);
      if (remaining != 0) {
        return;
      }
      if (header == null) {
        header = new PacketHeader();
        header.read(buffer);
        remaining = header.length;
        if (remaining > 0) {
          continue;
        }
      }
      final Packet packet = create(header);
      packet.read(buffer);
      buffer.discardBefore(PacketHeader.SIZE + header.length);
      header = null;
      remaining = PacketHeader.SIZE;
      listener.onPacketParsed(packet);
    }
  }

  static Packet create(PacketHeader header) {
    switch (header.type) {
      case 1:
        return new WelcomePacket(header);
      case 2:
        return new NamedValuePacket(header);
      case 3:
        return new CommandPacket(header);
      case 8:
        return new UpdatePacket(header);
      case 9:
        return new SubscribePacket(header);
      case 10:
        return new StatusPacket(header);
      case 11:
        return new ConnectPacket(header);
      case 12:
        return new DataPacket(header);
      case 14:
        return new TextPacket(header);
      default:
        return new RequestPacket(header);
    }
  }
}
