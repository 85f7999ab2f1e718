package blob.aou;

import blob.buffer.BinaryBuffer;

import java.nio.charset.StandardCharsets;

/**
 * A parameter's colour, code "PC": the parameter's path, zero-terminated, two padding bytes, then
 * the colour as a little-endian int.
 */
public final class PcMessage extends Message {
    public String key = "";
    public int value;

    public PcMessage(MessageHeader header) {
        super(header, "PC");
    }

    @Override
    public void read(BinaryBuffer buffer) {
        key = buffer.readCString(header.length, StandardCharsets.UTF_8);
        buffer.advanceRead(2);
        value = readInt(buffer);
    }

    @Override
    protected void write(BinaryBuffer buffer) {
        buffer.writeBytes(bytes(key));
        buffer.fill(3, (byte) 0);
        writeInt(buffer, value);
    }

    @Override
    protected int size() {
        return bytes(key).length + 3 + 4;
    }
}
