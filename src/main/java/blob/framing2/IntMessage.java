package blob.framing2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

/**
 * An integer value. 0 to 63 travel in the action byte itself (0x00..0x3F) and -64 to -1 in
 * 0x80..0xBF; any other value is written as a {@link WideIntMessage}.
 */
public class IntMessage extends Message {
    static final int WIDE_CODE = 0xD3;

    public int value;

    public IntMessage() {
        super(0x00, 0x3F);
    }

    protected IntMessage(int minCode, int maxCode) {
        super(minCode, maxCode);
    }

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        value = code;
    }

    @Override
    public int getSize() {
        return isSmall() ? 1 : 5;
    }

    @Override
    public void write(ExtendedBuffer buffer) {
        if (value >= 0 && value <= 0x3F) {
            buffer.writeByte((byte) value);
        } else if (value >= -64 && value < 0) {
            buffer.writeByte((byte) (value + 0xC0));
        } else {
            buffer.writeByte((byte) WIDE_CODE);
            BinaryBuffer.BigEndian.writeInt(buffer, value);
        }
    }

    private boolean isSmall() {
        return value >= -64 && value <= 0x3F;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
