/*
 * A BinaryBuffer that adds a 3-byte unsigned read and an 8-byte big-endian write.
 */
package blob.buffer;

public final class ExtendedBuffer extends BinaryBuffer {
    public ExtendedBuffer(int n) {
        super(n);
    }

    public ExtendedBuffer(byte[] array) {
        super(array);
    }

    /**
     * Reads three big-endian bytes unsigned: 0x01 0x02 0x03 gives 66051. The cursor moves 3.
     */
    public final int readUnsignedMedium() {
        final byte[] data = this.getData();
        int readOffset;
        int n = readOffset = this.getReadOffset();
        final int n2 = readOffset + 1;
        readOffset = data[n];
        final int n3 = n2 + 1;
        final int n4 = data[n2];
        final int n5 = (readOffset & 0xFF) << 16 | (n4 & 0xFF) << 8 | (data[n3] & 0xFF);
        this.advanceRead(3);
        return n5;
    }

    public final void writeLong(final long n) {
        BinaryBuffer.BigEndian.writeLong(this.data, this.writeOffset, n);
        this.writeOffset += 8;
    }
}
