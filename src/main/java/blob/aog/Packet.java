package blob.aog;

import blob.buffer.Context;

/**
 * One state packet of a console: a header with its type, then the body that the decoders read at
 * fixed offsets.
 */
public final class Packet {
  public final Header header;
  public final Context buffer;

  public Packet(Header header, Context buffer) {
    this.header = header;
    this.buffer = buffer;
  }

  public static final class Header {
    public int type;
    public int length;
  }
}
