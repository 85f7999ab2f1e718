package blob.packet;

import blob.buffer.ExtendedBuffer;

import java.nio.charset.StandardCharsets;

/**
 * String value encoded as UTF-8.
 * Reading takes the given number of bytes; writing sends the bytes
 * encoded by {@link #encodedLength()} without a length prefix.
 */
public final class Utf8String {

  String text;
  private byte[] encoded;

  public Utf8String() {
  }

  public Utf8String(String text) {
    this.text = text;
  }

  /**
   * This caches the UTF-8 bytes that write() sends. It must be called before every write(),
   * because write() clears the cache.
   */
  public final int encodedLength() {
    encoded = text.getBytes(StandardCharsets.UTF_8);
    return encoded.length;
  }

  /**
   * len is in bytes, not characters. A multi-byte character can span bytes, so text.length() may
   * come out smaller than len.
   */
  public final void read(ExtendedBuffer buffer, int len) {
    text = new String(buffer.readBytes(len), StandardCharsets.UTF_8);
  }

  public final void write(ExtendedBuffer buffer) {
    // The bytes are written with no length prefix; the reader gets the length from the packet
    // header.
    buffer.writeBytes(encoded);
    encoded = null;
  }

}
