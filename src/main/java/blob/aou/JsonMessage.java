package blob.aou;

import blob.buffer.BinaryBuffer;

import java.nio.charset.StandardCharsets;

/**
 * A JSON text, code "JM": its length as a little-endian int, then the UTF-8 text.
 */
public final class JsonMessage extends Message {
    public String json = "";

    public JsonMessage(MessageHeader header) {
        super(header, "JM");
    }

    @Override
    public void read(BinaryBuffer buffer) {
        int length = readInt(buffer);
        json = new String(buffer.readBytes(length), StandardCharsets.UTF_8);
    }

    @Override
    protected void write(BinaryBuffer buffer) {
        byte[] text = bytes(json);
        writeInt(buffer, text.length);
        buffer.writeBytes(text);
    }

    @Override
    protected int size() {
        return 4 + bytes(json).length;
    }
}
