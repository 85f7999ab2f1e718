/*
 * Builds a text packet from a path of the form '#key/value/n/...'. The leading character is
 * dropped, the first two parts become the key and value names, and each part after them is written
 * as a 14-bit integer followed by the value's bytes. Console addresses and parsed attribute
 * replies share this path form.
 */
package blob.uo;

import blob.apy.Header;
import blob.apy.TextPacket;
import blob.parser2.SysexBuffer;

public final class PacketParser {
  public static TextPacket parsePacket(String address, byte[] value) {
    // A null value is treated as empty, so it adds no bytes.
    if (value == null) value = new byte[0];

    TextPacket request = new TextPacket(new Header());
    // The first character is always dropped, and fewer than two parts makes the reads below throw.
    String[] parts = address.substring(1).split("/");

    request.keyName = parts[0];
    request.valueName = parts[1];

    int padding;

    // Each number takes two bytes, so "#A/B/3/4" with a 3-byte value makes a 7-byte payload. With
    // only two parts, no payload is set and the value bytes are not written.
    if ((padding = parts.length - 2) > 0) {
      int size = value.length + (padding << 1);
      SysexBuffer buffer = new SysexBuffer(size);

      request.payload = buffer.getData();
      for (int i = 2; i < parts.length; i++)
        buffer.writeUInt14(Integer.parseInt(parts[i]));
      buffer.writeBytes(value);
    }
    return request;
  }
}
