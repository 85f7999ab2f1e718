package blob.bits;

import blob.buffer.BinaryBuffer;

import java.util.Arrays;

/**
 * A buffer read and written in big-endian 16 and 32 bit values, as console packets carry them.
 */
public final class BitReader extends BinaryBuffer {

    public BitReader(int n) {
        super(n);
    }

    /**
     * Reads the given packet data from its start.
     */
    public BitReader(byte[] data) {
        super(data);
        setWriteOffset(data.length);
    }

    /**
     * Replaces the data with a new packet and reads it from its start.
     */
    public void feed(byte[] data) {
        wrap(data);
        setWriteOffset(data.length);
    }

    /**
     * A signed 16-bit value, so 0xFF 0xFE gives -2.
     */
    public int readShort() {
        return BinaryBuffer.BigEndian.readShort(this);
    }

    /**
     * An unsigned 16-bit value, so 0xFF 0xFE gives 65534.
     */
    public int readWord() {
        return BinaryBuffer.BigEndian.readUnsignedShort(this);
    }

    public int readInt() {
        return BinaryBuffer.BigEndian.readInt(this);
    }

    /**
     * The signed 16-bit value at the read position, without moving past it.
     */
    public int current() {
        return BinaryBuffer.BigEndian.readShort(getData(), getReadOffset());
    }

    public void skip(int n) {
        advanceRead(n);
    }

    public void seek(int offset) {
        setReadOffset(offset);
    }

    public void writeShort(int value) {
        ensureWritable(2);
        BinaryBuffer.BigEndian.writeUnsignedShort(this, value & 0xFFFF);
    }

    public void writeInt(int value) {
        ensureWritable(4);
        BinaryBuffer.BigEndian.writeInt(this, value);
    }

    /**
     * A copy of the bytes written so far.
     */
    public byte[] toByteArray() {
        return Arrays.copyOf(getData(), getWriteOffset());
    }
}
