package blob.aou;

import blob.buffer.BinaryBuffer;
import blob.buffer.BinaryBuffer.LittleEndian;

import java.nio.charset.StandardCharsets;

/**
 * Asks for a file, code "FR": the request id as a little-endian short, the path, zero-terminated,
 * and a zero byte; the answer is {@link FileData} with the same id.
 */
public final class FileRequest extends Message {
    public int requestId;
    public String path = "";

    public FileRequest(MessageHeader header) {
        super(header, "FR");
    }

    @Override
    public void read(BinaryBuffer buffer) {
        requestId = LittleEndian.readUnsignedShort(buffer);
        path = buffer.readCString(header.length - 2, StandardCharsets.UTF_8);
        buffer.advanceRead(1);
    }

    @Override
    protected void write(BinaryBuffer buffer) {
        LittleEndian.writeShort(buffer, requestId);
        buffer.writeBytes(bytes(path));
        buffer.fill(2, (byte) 0);
    }

    @Override
    protected int size() {
        return 2 + bytes(path).length + 2;
    }
}
