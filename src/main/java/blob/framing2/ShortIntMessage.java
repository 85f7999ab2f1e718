package blob.framing2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

/**
 * A signed 16-bit integer value after the action byte 0xD2.
 */
public final class ShortIntMessage extends Message {
    public static final byte CODE = (byte) 0xD2;

    public int value;

    public ShortIntMessage() {
        super(CODE, CODE);
    }

    @Override
    public void readHeader(ExtendedBuffer buffer) {
        payloadLength = 2;
    }

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        value = BinaryBuffer.BigEndian.readShort(buffer);
    }

    @Override
    public int getSize() {
        return 3;
    }

    @Override
    public void write(ExtendedBuffer buffer) {
        buffer.writeByte(CODE);
        BinaryBuffer.BigEndian.writeUnsignedShort(buffer, value & 0xFFFF);
    }

    @Override
    public Object getValue() {
        return value;
    }
}
