package blob.framing2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

/**
 * A 32-bit integer value after the action byte 0xD3.
 */
public final class WideIntMessage extends IntMessage {
    public WideIntMessage() {
        super(WIDE_CODE, WIDE_CODE);
    }

    @Override
    public void readHeader(ExtendedBuffer buffer) {
        payloadLength = 4;
    }

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        value = BinaryBuffer.BigEndian.readInt(buffer);
    }

    @Override
    public int getSize() {
        return 5;
    }

    @Override
    public void write(ExtendedBuffer buffer) {
        buffer.writeByte((byte) WIDE_CODE);
        BinaryBuffer.BigEndian.writeInt(buffer, value);
    }
}
