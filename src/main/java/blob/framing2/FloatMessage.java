package blob.framing2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

/**
 * A 32-bit float value after the action byte 0xD5.
 */
public final class FloatMessage extends Message {
    public static final byte CODE = (byte) 0xD5;

    public float value;

    public FloatMessage() {
        super(CODE, CODE);
    }

    @Override
    public void readHeader(ExtendedBuffer buffer) {
        payloadLength = 4;
    }

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        value = Float.intBitsToFloat(BinaryBuffer.BigEndian.readInt(buffer));
    }

    @Override
    public int getSize() {
        return 5;
    }

    @Override
    public void write(ExtendedBuffer buffer) {
        buffer.writeByte(CODE);
        BinaryBuffer.BigEndian.writeInt(buffer, Float.floatToIntBits(value));
    }

    @Override
    public Object getValue() {
        return value;
    }
}
