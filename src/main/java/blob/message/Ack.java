/*
 * An acknowledgement message: the 25-byte header (type 8) followed by a 16-bit count and a 16-bit
 * port, which defaults to 303.
 */
package blob.message;

import blob.bytes.BigEndianBuffer;

public final class Ack extends Message {
    public int count;
    public int port = 303;

    @Override
    public BigEndianBuffer encode() {
        super.encode();
        // Set after super.encode, yet still serialised, because toBuffer below writes the header
        // again.
        header.type = 8;

        final BigEndianBuffer buffer = header.toBuffer();
        buffer.putShort(count);
        buffer.putShort(port);
        return buffer;
    }

    @Override
    public void decode(final BigEndianBuffer buffer) {
        super.decode(buffer);
        count = buffer.readUInt16();
        port = buffer.readUInt16();
    }

    @Override
    public int encodedLength() {
        return super.encodedLength() + 4;
    }
}
