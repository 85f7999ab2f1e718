package blob.buffer;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * A {@link BinaryBuffer} read and written as a stream of little-endian values.
 */
public class Context extends BinaryBuffer {
    private int markOffset;

    public Context(int n) {
        super(n);
    }

    public Context(byte[] data) {
        super(data == null ? new byte[0] : data);
    }

    /**
     * Reads the given message from its start.
     */
    public final void load(byte[] bytes) {
        wrap(bytes);
        setWriteOffset(bytes.length);
    }

    /**
     * The read position, counted from the mark.
     */
    public final int position() {
        return readOffset - markOffset;
    }

    /**
     * Remembers the read position where the next message body starts; positions count from here.
     */
    public final int mark() {
        markOffset = readOffset;
        return position();
    }

    public final void seek(int position) {
        readOffset = markOffset + position;
    }

    public final void skip(int n) {
        readOffset += n;
    }

    public final boolean readBool() {
        return readByte() != 0;
    }

    public final boolean readBoolean() {
        return readBool();
    }

    public final int readShort() {
        return LittleEndian.readShort(this);
    }

    public final int readInt() {
        return LittleEndian.readInt(this);
    }

    /**
     * Four bytes as an unsigned number.
     */
    public final long readLong() {
        return readInt() & 0xFFFFFFFFL;
    }

    /**
     * A text field of exactly n bytes; the text ends at its first NUL.
     */
    public final String readString(int n, Charset charset) {
        return readFixedString(n, charset);
    }

    public final void writeShort(int value) {
        ensureWritable(2);
        LittleEndian.writeShort(this, value);
    }

    public final void writeUInt24(int value) {
        ensureWritable(3);
        writeByte((byte) value);
        writeByte((byte) (value >> 8));
        writeByte((byte) (value >> 16));
    }

    public final void writeInt(int value) {
        ensureWritable(4);
        writeByte((byte) value);
        writeByte((byte) (value >> 8));
        writeByte((byte) (value >> 16));
        writeByte((byte) (value >> 24));
    }

    public final void writePadding(int n) {
        ensureWritable(n);
        fill(n, (byte) 0);
    }

    /**
     * Writes exactly n bytes: the array, cut or filled up with zeros.
     */
    public final void writePadded(byte[] bytes, int n) {
        ensureWritable(n);
        int length = Math.min(bytes.length, n);
        writeBytes(bytes, 0, length);
        fill(n - length, (byte) 0);
    }

    /**
     * A fixed field of n bytes, as the message writers use it for names.
     */
    @Override
    public final void writeBytes(byte[] bytes, int n) {
        writePadded(bytes, n);
    }

    /**
     * A copy of the bytes written so far.
     */
    public final byte[] toByteArray() {
        return Arrays.copyOf(data, writeOffset);
    }
}
