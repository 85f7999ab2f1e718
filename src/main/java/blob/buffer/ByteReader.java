package blob.buffer;

import java.nio.charset.Charset;

/**
 * Reads a byte array from the front: big-endian words, single unsigned bytes, runs of bytes and
 * fixed-length strings.
 */
public final class ByteReader
{
    private final byte[] buffer;
    private int position;

    public ByteReader(final byte[] buffer) {
        this.buffer = buffer;
    }

    /**
     * Reads length bytes as text in the charset; the text ends at the first zero byte.
     */
    public String readString(final int length, final Charset charset) {
        int end = 0;
        while (end < length && buffer[position + end] != 0) {
            ++end;
        }
        final String text = new String(buffer, position, end, charset);
        position += length;
        return text;
    }

    public int readWord() {
        final int value = BinaryBuffer.BigEndian.readUnsignedShort(buffer, position);
        position += 2;
        return value;
    }

    public int readByte() {
        return buffer[position++] & 0xff;
    }

    public byte[] readBytes(final int length) {
        final byte[] bytes = new byte[length];
        System.arraycopy(buffer, position, bytes, 0, length);
        position += length;
        return bytes;
    }

    public void skip(final int count) {
        position += count;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getPosition() {
        return position;
    }
}
