package blob.framing2;

import blob.buffer.ExtendedBuffer;

/**
 * A boolean value in the action byte: 0xDA is false, 0xDB true.
 */
public final class BooleanMessage extends Message {
    public boolean value;

    public BooleanMessage() {
        super(0xDA, 0xDB);
    }

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        value = code == (byte) 0xDB;
    }

    @Override
    public void write(ExtendedBuffer buffer) {
        buffer.writeByte((byte) (value ? 0xDB : 0xDA));
    }

    @Override
    public Object getValue() {
        return value;
    }
}
