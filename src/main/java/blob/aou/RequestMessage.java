package blob.aou;

import blob.buffer.BinaryBuffer;
import blob.buffer.BinaryBuffer.LittleEndian;

import java.nio.charset.StandardCharsets;

/**
 * A request of the app by id and text, code "RQ": the id as a little-endian short, then the text,
 * zero-terminated.
 */
public final class RequestMessage extends Message {
    public int requestId;
    public String text = "";

    public RequestMessage(MessageHeader header) {
        super(header, "RQ");
    }

    @Override
    public void read(BinaryBuffer buffer) {
        requestId = LittleEndian.readUnsignedShort(buffer);
        text = buffer.readCString(header.length - 2, StandardCharsets.UTF_8);
    }

    @Override
    protected void write(BinaryBuffer buffer) {
        LittleEndian.writeShort(buffer, requestId);
        buffer.writeBytes(bytes(text));
        buffer.writeByte((byte) 0);
    }

    @Override
    protected int size() {
        return 2 + bytes(text).length + 1;
    }
}
