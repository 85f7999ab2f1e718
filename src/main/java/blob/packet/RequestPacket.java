package blob.packet;

import blob.buffer.ExtendedBuffer;

/**
 * Packet with no body; the header type alone is the request, for example 5 for a ping and 6 for
 * its answer.
 */
public final class RequestPacket extends Packet {

  public RequestPacket(PacketHeader header) {
    super(header);
  }

  @Override
  public final void read(ExtendedBuffer buffer) {
  }

  @Override
  protected final void write(ExtendedBuffer buffer) {
  }

  @Override
  protected final int size() {
    return 0;
  }
}
