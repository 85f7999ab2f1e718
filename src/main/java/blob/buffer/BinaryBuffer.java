/*
 * Holds a byte array with separate read and write cursors, and reads or writes bytes, strings and
 * fixed-width integers at them. Each read or write moves its own cursor by the bytes it covers.
 * The writes never grow the array, so writing past capacity fails with an index exception unless
 * ensureWritable made room first. The nested BigEndian and LittleEndian helpers either work on a
 * buffer and move its cursor, or work on a raw array at a given index and leave all cursors alone.
 */
package blob.buffer;

import blob.util.BitUtil;
import java.nio.charset.Charset;

public class BinaryBuffer {
    /**
     * Backing array. grow and wrap replace it, so any reference taken earlier from getData no
     * longer sees later changes.
     */
    protected byte[] data;
    protected int writeOffset;
    /**
     * Nothing keeps this at or below writeOffset; the string and marker readers scan up to the
     * array's length, not up to writeOffset.
     */
    protected int readOffset;

    public BinaryBuffer(int n) {
        this.data = new byte[n];
    }

    /**
     * Uses the caller's array as storage without copying it. The write offset starts at 0, so
     * getReadableBytes reports 0 until setWriteOffset or advanceWrite moves it.
     */
    public BinaryBuffer(byte[] data) {
        this.wrap(data);
    }

    public final void advanceRead(int delta) {
        this.readOffset += delta;
    }

    public final void advanceWrite(int delta) {
        this.writeOffset += delta;
    }

    public final int getReadOffset() {
        return this.readOffset;
    }

    public final void setReadOffset(int n) {
        this.readOffset = n;
    }

    public final int getWriteOffset() {
        return this.writeOffset;
    }

    public final void setWriteOffset(int n) {
        this.writeOffset = n;
    }

    /**
     * Only resets the cursors. Old bytes stay in the array until later writes overwrite them.
     */
    public void clear() {
        this.writeOffset = 0;
        this.readOffset = 0;
    }

    public final int getCapacity() {
        return this.data.length;
    }

    /**
     * Capacity becomes old length plus n, with the old contents copied to the front; for example,
     * 10 bytes grown by 6 gives 16.
     */
    public final void grow(int n) {
        byte[] data = new byte[this.data.length + n];
        System.arraycopy(this.data, 0, data, 0, this.data.length);
        this.data = data;
    }

    /**
     * Shifts the bytes from index n onward to the front. The last n slots keep their old contents.
     * Cursors drop by n but stop at 0; for example, read 10 and write 3 with n 4 become 6 and 0.
     */
    public final void discardBefore(int n) {
        System.arraycopy(this.data, n, this.data, 0, this.data.length - n);
        this.readOffset = Math.max(0, this.readOffset - n);
        this.writeOffset = Math.max(0, this.writeOffset - n);
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void wrap(byte[] data) {
        this.data = data;
        this.writeOffset = 0;
        this.readOffset = 0;
    }

    public final byte readByte() {
        return this.data[this.readOffset++];
    }

    /**
     * Scans at most n bytes from the cursor, and never past the array, for a zero. It then sets
     * the cursor one past where the scan stopped, so a terminator is consumed. Example: 'a','b',0
     * with n 8 gives "ab" and moves the cursor 3.
     */
    public final String readCString(int n, Charset charset) {
        int n2 = this.readOffset;
        final int n3 = this.readOffset;
        int n4 = Math.min(n2 + n, this.data.length);
        int n5 = n4;
        for (int i = n3; i < n4; ++i) {
            if (this.data[i] == 0) {
                n5 = i;
                break;
            }
        }
        final int n6 = n5 - n3;
        this.readOffset += n5 - this.readOffset + 1;
        // A zero right at the cursor gives an empty string, and the cursor still moves 1.
        if (n6 == 0) {
            return "";
        }
        return new String(this.data, n3, n6, charset);
    }

    /**
     * Skips zero bytes from the cursor, then takes bytes up to the next zero or the limit. The
     * limit is the absolute index min(n, length), not a count from the cursor. If only zeros come
     * before the limit, it returns null and the cursor stays put. Otherwise the cursor stops on
     * the terminating zero, not after it.
     */
    public final String readPaddedString(final int n, final Charset charset) {
        final int min = Math.min(n, this.data.length);
        int i = this.readOffset;
        int n2 = -1;
        while (i < min) {
            if (this.data[i] != 0) {
                n2 = i;
                break;
            }
            ++i;
        }
        if (n2 == -1) {
            return null;
        }
        int n3 = min;
        for (int j = n2; j < min; ++j) {
            if (this.data[j] == 0) {
                n3 = j;
                break;
            }
        }
        final String s = new String(this.data, n2, n3 - n2, charset);
        this.readOffset += n3 - this.readOffset;
        return s;
    }

    /**
     * Decodes up to the first zero within n bytes, but always moves the cursor by exactly n, so
     * the fields after it stay aligned. Example: n 4 over 'h','i',0,0 gives "hi" and moves the
     * cursor 4.
     */
    public final String readFixedString(final int n, final Charset charset) {
        int end = this.readOffset + n;
        for (int i = this.readOffset; i < this.data.length; ++i) {
            if (i - this.readOffset >= n) {
                end = i;
                break;
            }
            if (this.data[i] == 0) {
                end = i;
                break;
            }
        }
        final String s = new String(this.data, this.readOffset, end - this.readOffset, charset);
        this.readOffset += n;
        return s;
    }

    public void writeByte(byte b) {
        this.data[this.writeOffset++] = b;
    }

    public void writeBytes(byte[] array) {
        this.writeBytes(array, array.length);
    }

    public void writeBytes(byte[] array, int n) {
        this.writeBytes(array, 0, n);
    }

    /**
     * Copies n2 bytes starting at index n of the source to the write cursor.
     */
    public void writeBytes(final byte[] array, final int n, final int n2) {
        System.arraycopy(array, n, this.data, this.writeOffset, n2);
        this.writeOffset += n2;
    }

    public final void writeString(final String s, final Charset charset) {
        this.writeBytes(s.getBytes(charset));
    }

    public final void writeRaw(final byte[] array, final int n) {
        System.arraycopy(array, 0, this.data, this.writeOffset, array.length);
        this.writeOffset += n;
    }

    public final void fill(final int n, final byte b) {
        for (int i = 0; i < n; ++i) {
            this.data[this.writeOffset++] = b;
        }
    }

    public final byte[] readBytes(final int n) {
        final byte[] array = new byte[n];
        System.arraycopy(this.data, this.readOffset, array, 0, n);
        this.readOffset += n;
        return array;
    }

    // Reads forward until the given sequence has been consumed; restarts matching after each mismatch.
    public final boolean matchBytes(final byte... array) {
        for (int i = 0; i < array.length; ++i) {
            if (this.readByte() != array[i]) {
                i = -1;
                if (this.readOffset >= this.data.length) {
                    return false;
                }
            }
        }
        return true;
    }

    public final int getReadableBytes() {
        return this.writeOffset - this.readOffset;
    }

    public final int getWritableBytes() {
        return this.data.length - this.writeOffset;
    }

    /**
     * Returns every byte from the cursor up to and including the first 127 byte, and moves past
     * it. If no 127 byte appears before the array ends, it returns an empty array and the cursor
     * stays put.
     */
    public final byte[] readUntilMarker() {
        int markerIndex = -1;
        for (int i = this.readOffset; i < this.data.length; ++i) {
            if (this.data[i] == 127) {
                markerIndex = i;
                break;
            }
        }
        if (markerIndex == -1) {
            return new byte[0];
        }
        return this.readBytes(markerIndex - this.readOffset + 1);
    }

    /**
     * Grows by exactly the shortfall and reports whether it grew. Example: capacity 10, write
     * offset 8 and n 5 leave 2 writable, so it grows by 3 to 13.
     */
    public final boolean ensureWritable(int n) {
        n -= this.getWritableBytes();
        if (n > 0) {
            this.grow(n);
            return true;
        }
        return false;
    }

    public static final class BigEndian {
        public static int readUnsignedShort(final BinaryBuffer binaryBuffer) {
            final int unsignedShort = readUnsignedShort(binaryBuffer.getData(), binaryBuffer.getReadOffset());
            binaryBuffer.advanceRead(2);
            return unsignedShort;
        }

        public static int readUnsignedShort(final byte[] array, int n) {
            // Masks both bytes, so 0xFF 0xFE gives 65534.
            return (array[n++] & 0xFF) << 8 | (array[n] & 0xFF);
        }

        public static int readShort(final BinaryBuffer binaryBuffer) {
            final int short1 = readShort(binaryBuffer.getData(), binaryBuffer.getReadOffset());
            binaryBuffer.advanceRead(2);
            return short1;
        }

        public static int readShort(final byte[] array, int n) {
            // The high byte is left signed, so it sign-extends: 0x80 0x00 gives -32768.
            return array[n++] << 8 | (array[n] & 0xFF);
        }

        public static int readInt(final BinaryBuffer binaryBuffer) {
            final int int1 = readInt(binaryBuffer.getData(), binaryBuffer.getReadOffset());
            binaryBuffer.advanceRead(4);
            return int1;
        }

        public static int readInt(final byte[] array, int n) {
            return (array[n++] & 0xFF) << 24 | (array[n++] & 0xFF) << 16 | (array[n++] & 0xFF) << 8 | (array[n] & 0xFF);
        }

        public static long readLong(final BinaryBuffer binaryBuffer) {
            // Builds the value through readByte, so the cursor moves 8 with the most significant
            // byte first.
            return ((long)(binaryBuffer.readByte() & 0xFF) << 56 | (long)(binaryBuffer.readByte() & 0xFF) << 48 | (long)(binaryBuffer.readByte() & 0xFF) << 40 | (long)(binaryBuffer.readByte() & 0xFF) << 32 | (long)(binaryBuffer.readByte() & 0xFF) << 24 | (long)(binaryBuffer.readByte() & 0xFF) << 16 | (long)(binaryBuffer.readByte() & 0xFF) << 8 | (long)(binaryBuffer.readByte() & 0xFF));
        }

        public static void writeUnsignedShort(final BinaryBuffer binaryBuffer, final int n) {
            writeUnsignedShort(binaryBuffer.getData(), binaryBuffer.getWriteOffset(), n);
            binaryBuffer.advanceWrite(2);
        }

        /**
         * Stores only the low 16 bits, high byte first.
         */
        public static void writeUnsignedShort(final byte[] array, int n, final int n2) {
            array[n++] = (byte)(n2 >> 8);
            array[n] = (byte)n2;
        }

        public static void writeInt(final BinaryBuffer binaryBuffer, final int n) {
            writeInt(binaryBuffer.getData(), binaryBuffer.getWriteOffset(), n);
            binaryBuffer.advanceWrite(4);
        }

        public static void writeInt(final byte[] array, int n, final int n2) {
            array[n++] = (byte)(n2 >>> 24);
            array[n++] = (byte)(n2 >> 16);
            array[n++] = (byte)(n2 >> 8);
            array[n] = (byte)n2;
        }

        public static void writeLong(final byte[] array, final int n, final long n2) {
            writeInt(array, n, (int)(n2 >> 32));
            writeInt(array, n + 4, (int)n2);
        }

        // Encodes the value in as few big-endian bytes as its bit length needs.
        public static byte[] encodeMinimal(int n) {
            final byte[] array = new byte[(BitUtil.highestBit(n) + 1 + 7) / 8];
            // Runs i from the top byte down, placing each byte at index length-i-1. For a 2-byte
            // result, array[0] gets n>>8 and array[1] gets the low byte.
            for (int i = array.length - 1; i >= 0; --i) {
                array[array.length - i - 1] = (byte)(n >> (i << 3) & 0xFF);
            }
            return array;
        }
    }

    public static final class LittleEndian {
        public static int readUnsignedShort(final BinaryBuffer binaryBuffer) {
            // Low byte comes first: 0x34 0x12 gives 0x1234.
            return (binaryBuffer.readByte() & 0xFF) | (binaryBuffer.readByte() & 0xFF) << 8;
        }

        public static int readShort(final BinaryBuffer binaryBuffer) {
            // The second byte is left signed: 0xFF 0xFF gives -1.
            return (binaryBuffer.readByte() & 0xFF) | binaryBuffer.readByte() << 8;
        }

        public static int readInt(final BinaryBuffer binaryBuffer) {
            return (binaryBuffer.readByte() & 0xFF) | (binaryBuffer.readByte() & 0xFF) << 8 | (binaryBuffer.readByte() & 0xFF) << 16 | (binaryBuffer.readByte() & 0xFF) << 24;
        }

        public static int readInt(final byte[] array, final int n) {
            return (array[n] & 0xFF) | (array[n + 1] & 0xFF) << 8 | (array[n + 2] & 0xFF) << 16 | (array[n + 3] & 0xFF) << 24;
        }

        public static int readLong(final BinaryBuffer binaryBuffer) {
            return readUnsignedShort(binaryBuffer);
        }

        public static void writeShort(final BinaryBuffer binaryBuffer, final int n) {
            final byte[] data = binaryBuffer.getData();
            int n2;
            int writeOffset = n2 = binaryBuffer.getWriteOffset();
            final int n3 = writeOffset + 1;
            data[n2] = (byte)n;
            data[n3] = (byte)(n >> 8);
            binaryBuffer.advanceWrite(2);
        }

        public static void writeInt(final byte[] array, int n, final int n2) {
            // Low byte goes first: 0x12345678 becomes 78 56 34 12.
            array[n++] = (byte)n2;
            array[n++] = (byte)(n2 >> 8);
            array[n++] = (byte)(n2 >> 16);
            array[n] = (byte)(n2 >>> 24);
        }
    }
}
