package blob.aou;

import blob.buffer.BinaryBuffer;

import java.nio.charset.StandardCharsets;

/**
 * A parameter's text, code "PS": the parameter's path, zero-terminated, two padding bytes, then
 * the text, zero-terminated.
 */
public final class PsMessage extends Message {
    public String key = "";
    public String value = "";

    public PsMessage(MessageHeader header) {
        super(header, "PS");
    }

    @Override
    public void read(BinaryBuffer buffer) {
        int end = buffer.getReadOffset() + header.length;
        key = buffer.readCString(header.length, StandardCharsets.UTF_8);
        buffer.advanceRead(2);
        value = buffer.readCString(end - buffer.getReadOffset(), StandardCharsets.UTF_8);
    }

    @Override
    protected void write(BinaryBuffer buffer) {
        buffer.writeBytes(bytes(key));
        buffer.fill(3, (byte) 0);
        buffer.writeBytes(bytes(value));
        buffer.writeByte((byte) 0);
    }

    @Override
    protected int size() {
        return bytes(key).length + 3 + bytes(value).length + 1;
    }
}
