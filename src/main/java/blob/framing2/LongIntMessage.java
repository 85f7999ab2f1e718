package blob.framing2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

/**
 * A 64-bit integer value after the action byte 0xD4.
 */
public final class LongIntMessage extends Message {
    public static final byte CODE = (byte) 0xD4;

    public long value;

    public LongIntMessage() {
        super(CODE, CODE);
    }

    @Override
    public void readHeader(ExtendedBuffer buffer) {
        payloadLength = 8;
    }

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        value = BinaryBuffer.BigEndian.readLong(buffer);
    }

    @Override
    public int getSize() {
        return 9;
    }

    @Override
    public void write(ExtendedBuffer buffer) {
        buffer.writeByte(CODE);
        buffer.writeLong(value);
    }

    @Override
    public Object getValue() {
        return value;
    }
}
