package blob.packet;

import blob.buffer.ExtendedBuffer;

/**
 * One packet of the remote protocol: a {@link PacketHeader} with the type and body length, then a
 * body that each packet type reads and writes itself.
 */
public abstract class Packet {

  public final PacketHeader header;

  protected Packet(PacketHeader header) {
    this.header = header;
  }

  /** Reads the body; the header has been read already and gives its length. */
  public abstract void read(ExtendedBuffer buffer);

  /** Writes the body only. */
  protected abstract void write(ExtendedBuffer buffer);

  /** Body size in bytes; computed before the body is written. */
  protected abstract int size();

  /** The header, with the body length filled in, followed by the body. */
  public final byte[] toBytes() {
    header.length = size();
    final ExtendedBuffer buffer = new ExtendedBuffer(PacketHeader.SIZE + header.length);
    header.write(buffer);
    write(buffer);
    return buffer.getData();
  }
}
