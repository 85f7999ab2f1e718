package blob.framing2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A text value. Up to 63 UTF-8 bytes travel with their length in the action byte (0x40 plus the
 * length); an empty text is written as an {@link EmptyStringMessage}, a longer one as a
 * {@link LongStringMessage}.
 */
public class StringMessage extends Message {
    public String text = "";

    public StringMessage() {
        super(0x41, 0x7F);
    }

    protected StringMessage(int minCode, int maxCode) {
        super(minCode, maxCode);
    }

    @Override
    public void readHeader(ExtendedBuffer buffer) {
        payloadLength = code - 0x40;
    }

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        text = new String(buffer.readBytes(payloadLength), StandardCharsets.UTF_8);
    }

    @Override
    public int getSize() {
        final int length = text.getBytes(StandardCharsets.UTF_8).length;
        if (length == 0) {
            return 1;
        }
        return length <= 0x3F ? 1 + length : 3 + length;
    }

    @Override
    public void write(ExtendedBuffer buffer) {
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 0) {
            buffer.writeByte(EmptyStringMessage.CODE);
        } else if (bytes.length <= 0x3F) {
            buffer.writeByte((byte) (0x40 + bytes.length));
            buffer.writeBytes(bytes);
        } else {
            buffer.writeByte(LongStringMessage.CODE);
            BinaryBuffer.BigEndian.writeUnsignedShort(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    }

    @Override
    public Object getValue() {
        return text;
    }
}
