package blob.aou;

import blob.block.Pending;
import blob.buffer.BinaryBuffer;
import blob.buffer.BinaryBuffer.LittleEndian;

import java.nio.charset.StandardCharsets;

/**
 * One UC message: "UC", the protocol version and the length as little-endian shorts, then the
 * code, the source and target ids and the payload that each kind reads and writes itself. This
 * base class stands for kinds the app does not read, and skips their payload.
 */
public class Message {
    public final MessageHeader header;

    public Message(MessageHeader header) {
        this.header = header;
    }

    protected Message(MessageHeader header, String code) {
        this.header = header;
        header.code = code;
    }

    /**
     * Reads the payload; the header has been read and gives its length.
     */
    public void read(BinaryBuffer buffer) {
        buffer.advanceRead(header.length);
    }

    /**
     * Reads the payload from the joined chunks of a message sent in parts.
     */
    public final void attach(Pending pending) {
        header.length = (int) pending.length;
        read(new BinaryBuffer(pending.data));
    }

    protected void write(BinaryBuffer buffer) {
    }

    protected int size() {
        return 0;
    }

    public final byte[] encode() {
        int size = size();
        BinaryBuffer buffer = new BinaryBuffer(12 + size);
        buffer.writeByte((byte) 'U');
        buffer.writeByte((byte) 'C');
        LittleEndian.writeShort(buffer, 0x0100);
        LittleEndian.writeShort(buffer, 6 + size);
        buffer.writeString(header.code, StandardCharsets.US_ASCII);
        LittleEndian.writeShort(buffer, header.sourceId);
        LittleEndian.writeShort(buffer, header.targetId);
        write(buffer);
        return buffer.getData();
    }

    protected static int readInt(BinaryBuffer buffer) {
        return LittleEndian.readInt(buffer);
    }

    protected static float readFloat(BinaryBuffer buffer) {
        return Float.intBitsToFloat(LittleEndian.readInt(buffer));
    }

    protected static void writeInt(BinaryBuffer buffer, int value) {
        LittleEndian.writeShort(buffer, value);
        LittleEndian.writeShort(buffer, value >>> 16);
    }

    protected static void writeFloat(BinaryBuffer buffer, float value) {
        writeInt(buffer, Float.floatToIntBits(value));
    }

    protected static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
