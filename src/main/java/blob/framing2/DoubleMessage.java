package blob.framing2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

/**
 * A 64-bit float value after the action byte 0xD6.
 */
public final class DoubleMessage extends Message {
    public static final byte CODE = (byte) 0xD6;

    public double value;

    public DoubleMessage() {
        super(CODE, CODE);
    }

    @Override
    public void readHeader(ExtendedBuffer buffer) {
        payloadLength = 8;
    }

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        value = Double.longBitsToDouble(BinaryBuffer.BigEndian.readLong(buffer));
    }

    @Override
    public int getSize() {
        return 9;
    }

    @Override
    public void write(ExtendedBuffer buffer) {
        buffer.writeByte(CODE);
        buffer.writeLong(Double.doubleToLongBits(value));
    }

    @Override
    public Object getValue() {
        return value;
    }
}
