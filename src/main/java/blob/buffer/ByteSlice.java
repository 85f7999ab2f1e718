/*
 * Pairs a byte array with a start offset into it, and does nothing more.
 */
package blob.buffer;

public final class ByteSlice
{
    public int offset;
    public byte[] data;

    public ByteSlice() {
    }

    public ByteSlice(final byte[] data, final int offset) {
        this.data = data;
        this.offset = offset;
    }
}
