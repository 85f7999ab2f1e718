/*
 * A BinaryBuffer that adds an unsigned little-endian 4-byte read and a matching write.
 */
package blob.buffer;

public final class Uint32Buffer extends BinaryBuffer {
    public Uint32Buffer(int n) {
        super(n);
    }

    public Uint32Buffer(byte[] array) {
        super(array);
    }

    public final long readUnsignedInt() {
        // Masks to 0 to 4294967295, so FF FF FF FF gives 4294967295 instead of -1.
        return (long) BinaryBuffer.LittleEndian.readInt(this) & 0xFFFFFFFFL;
    }

    public final void writeIntLE(final int n) {
        final byte[] data = this.getData();
        int n2 = this.getWriteOffset();
        final int n3 = n2 + 1;
        data[n2] = (byte) n;
        n2 = n3 + 1;
        data[n3] = (byte) (n >> 8);
        final int n4 = n2 + 1;
        data[n2] = (byte) (n >> 16);
        data[n4] = (byte) (n >>> 24);
        this.advanceWrite(4);
    }
}
