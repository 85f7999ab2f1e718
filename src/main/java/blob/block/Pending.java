package blob.block;

import blob.aou.Message;
import blob.aou.MessageHeader;
import blob.buffer.BinaryBuffer;
import blob.buffer.BinaryBuffer.LittleEndian;

import java.nio.charset.StandardCharsets;

/**
 * One chunk of a UC message too long to send whole, code "CK": the code of the message it
 * belongs to, the chunk's offset and the whole message's length as little-endian ints, then the
 * chunk's bytes. The chunks are copied into {@link #data}; the joined message is read from it.
 */
public final class Pending extends Message {
    public String tag = "";
    public long offset;
    public int size;
    public long length;
    public byte[] data = new byte[0];

    public Pending(MessageHeader header) {
        super(header, "CK");
    }

    @Override
    public void read(BinaryBuffer buffer) {
        tag = buffer.readFixedString(2, StandardCharsets.US_ASCII);
        offset = LittleEndian.readInt(buffer) & 0xffffffffL;
        length = LittleEndian.readInt(buffer) & 0xffffffffL;
        size = header.length - 10;
        byte[] chunk = buffer.readBytes(size);
        data = new byte[(int) Math.max(length, offset + size)];
        System.arraycopy(chunk, 0, data, (int) offset, size);
    }

    public void append(Pending chunk) {
        System.arraycopy(chunk.data, (int) chunk.offset, data, (int) chunk.offset,
                Math.min(chunk.size, data.length - (int) chunk.offset));
        offset = chunk.offset;
        size = chunk.size;
    }

    public boolean isComplete() {
        return offset + size >= length;
    }
}
