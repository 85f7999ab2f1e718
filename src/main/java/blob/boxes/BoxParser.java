/*
 * Decodes a byte stream of length-prefixed packets that arrives in arbitrary slices through
 * process, and passes each decoded packet to listener. Decoding alternates between two stages:
 * first it collects a 6-byte little-endian header (type, flags, total length), then it collects
 * the rest of the packet and builds the packet class chosen by the type/flags pair. Chunked boxes
 * are not delivered chunk by chunk. The first chunk is held as pendingBox, and later chunks are
 * written into its body at its running offset until a final chunk supplies the remaining fields
 * and the body is inflated. listener is called without a null check, so it must be set before a
 * packet completes.
 */
package blob.boxes;

import blob.buffer.BinaryBuffer;
import blob.buffer.Uint32Buffer;
import blob.packet2.ColorTablePacket;
import blob.packet2.DescriptorPacket;
import blob.packet2.FloatArrayPacket;
import blob.packet2.FloatValuePacket;
import blob.packet2.NamedBlob;
import blob.packet2.Packet;
import blob.packet2.PacketHeader;
import blob.packet2.RawPacket;
import blob.packet2.StringPacket;
import blob.packet2.WeightTablePacket;
import blob.storage.Compression;
import blob.stream2.BufferFiller;

import java.io.IOException;

public final class BoxParser extends BufferFiller<Uint32Buffer> {

  /**
   * 0 while collecting the header and 1 while collecting the packet body; any other value makes
   * process leave the loop.
   */
  int stage = 0;

  public BoxHandler listener;

  public BoxParser(Uint32Buffer buffer) {
    super(buffer);
    // Decoding starts by waiting for a full header, so 6 bytes are requested before anything is
    // read.
    remaining = 6;
  }

  /**
   * Box being assembled from successive chunk packets; null when no box is in progress.
   */
  NamedBlob pendingBox;

  final PacketHeader header = new PacketHeader();

  public final void process(byte[] buf, int off, int len) {
    while (true) {
      // If remaining is still nonzero after the copy, the input ran out and decoding resumes on a
      // later call.
      off = copyFrom(buf, off, len);
      if (remaining != 0)
        return;

      if (stage == 0) {
        // 6-byte header: type, flags, total length
        header.type = BinaryBuffer.LittleEndian.readUnsignedShort(buffer);
        header.flags = BinaryBuffer.LittleEndian.readUnsignedShort(buffer);
        header.length = BinaryBuffer.LittleEndian.readUnsignedShort(buffer);

        // The length counts the header itself, so a value below 6 would leave a negative byte
        // count.
        if (header.length < 6)
          throw new IllegalArgumentException("invalid packet length: " + header.length);

        // For example, a header length of 20 leaves 14 body bytes to collect.
        remaining = header.length - 6;
        stage = 1;
      }
      else if (stage == 1) {
        final PacketHeader h = header;
        // Only these exact type/flags pairs get a typed packet; any other pair, such as type 1
        // with flags 2, becomes a RawPacket.
        final Packet p = h.type == 1 && h.flags == 3 ? new DescriptorPacket(h) :
                         h.type == 3 && h.flags == 4 ? new NamedBlob    (h) :
                         h.type == 5 && h.flags == 1 ? new WeightTablePacket(h) :
                         h.type == 6 && h.flags == 1 ? new ColorTablePacket (h) :
                         h.type == 7 && h.flags == 1 ? new FloatArrayPacket (h) :
                         h.type == 9 && h.flags == 1 ? new StringPacket  (h) :
                         h.type == 10 && h.flags == 2 ? new FloatValuePacket (h) :
                                                        new RawPacket(h);

        p.read(buffer);
        final Packet one = p;

        if (one instanceof NamedBlob) {
          NamedBlob current = (NamedBlob) one;
          if (pendingBox == null) {
            pendingBox = current;
          } else {

            final NamedBlob a = pendingBox, b = current;

            if (b.offset == 0xFffffFfeL) {
              // final chunk: take its fields and decompress the assembled body
              a.text = b.text;
              a.data = b.data;
              try {
                // The inflated size comes from the assembled array's length; an IOException leaves
                // body as assembled, and the box is still delivered if data is set.
                final byte[] body = Compression.inflateFrom(a.body, a.body.getData().length);
                a.body = new Uint32Buffer(body);
              }
              catch (IOException e) {}
            }
            else if (a.offset < 0 || b.count < 0 || a.offset + b.count > Integer.MAX_VALUE) {
              // chunk lies outside the addressable body: drop the incomplete box
              pendingBox = null;
            }
            else {
              // The range check above guarantees offset + count fits in an int, so the cast is
              // exact; e.g. offset 100 and count 50 write bytes 100 to 149 and leave offset at
              // 150.
              a.body.grow(b.count);
              a.body.setWriteOffset((int) a.offset);
              a.body.writeBytes(b.body.getData());
              a.offset += b.count;
            }

            // Once the box has data it is delivered and cleared, so the next chunk starts a new
            // box.
            if (pendingBox != null && pendingBox.data != null) {
              listener.accept(pendingBox);
              pendingBox = null;
            }
          }
        }
        else
          listener.accept(one);

        // Return to waiting for the next 6-byte header.
        stage = 0;
        remaining = 6;

        // Runs after p.read, which still reads from these bytes.
        buffer.discardBefore(header.length);
      }
      else
        break;
    }
  }
}
