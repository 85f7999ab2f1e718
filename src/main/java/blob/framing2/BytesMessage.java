package blob.framing2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

/**
 * A block of bytes after the action byte 0xD8 and a two-byte length.
 */
public final class BytesMessage extends Message {
    public static final byte CODE = (byte) 0xD8;

    public byte[] data = new byte[0];

    public BytesMessage() {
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

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        data = buffer.readBytes(payloadLength);
    }

    @Override
    public int getSize() {
        return 3 + data.length;
    }

    @Override
    public void write(ExtendedBuffer buffer) {
        buffer.writeByte(CODE);
        BinaryBuffer.BigEndian.writeUnsignedShort(buffer, data.length);
        buffer.writeBytes(data);
    }

    @Override
    public Object getValue() {
        return data;
    }
}
