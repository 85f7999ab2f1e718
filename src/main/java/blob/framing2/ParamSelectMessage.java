package blob.framing2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

/**
 * Selects the parameter that the following tokens belong to.
 */
public final class ParamSelectMessage extends Message {
    public static final byte CODE = (byte) 0xD7;

    public int selectedId;

    public ParamSelectMessage() {
        super(CODE, CODE);
    }

    @Override
    public void readHeader(ExtendedBuffer buffer) {
        payloadLength = 4;
    }

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        selectedId = BinaryBuffer.BigEndian.readInt(buffer);
    }

    @Override
    public int getSize() {
        return 5;
    }

    @Override
    public void write(ExtendedBuffer buffer) {
        buffer.writeByte(CODE);
        BinaryBuffer.BigEndian.writeInt(buffer, selectedId);
    }

    @Override
    public Object getValue() {
        return selectedId;
    }
}
