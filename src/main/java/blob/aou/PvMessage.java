package blob.aou;

import blob.buffer.BinaryBuffer;

import java.nio.charset.StandardCharsets;

/**
 * A parameter value, code "PV": the parameter's path, zero-terminated, two padding bytes, then the
 * value as a little-endian float.
 */
public final class PvMessage extends Message {
    public String key = "";
    public float value;

    public PvMessage(MessageHeader header) {
        super(header, "PV");
    }

    @Override
    public void read(BinaryBuffer buffer) {
        key = buffer.readCString(header.length, StandardCharsets.UTF_8);
        buffer.advanceRead(2);
        value = readFloat(buffer);
    }

    @Override
    protected void write(BinaryBuffer buffer) {
        buffer.writeBytes(bytes(key));
        buffer.fill(3, (byte) 0);
        writeFloat(buffer, value);
    }

    @Override
    protected int size() {
        return bytes(key).length + 3 + 4;
    }
}
