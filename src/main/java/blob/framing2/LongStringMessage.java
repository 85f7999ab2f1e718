package blob.framing2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

/**
 * A text value after the action byte 0xD1 and a two-byte UTF-8 length.
 */
public final class LongStringMessage extends StringMessage {
    public static final byte CODE = (byte) 0xD1;

    public LongStringMessage() {
        super(CODE, CODE);
    }

    @Override
    public int getHeaderLength() {
        return 3;
    }

    @Override
    public void readHeader(ExtendedBuffer buffer) {
        payloadLength = BinaryBuffer.BigEndian.readUnsignedShort(buffer);
    }
}
