/*
 * Reads and writes single bits over a BinaryBuffer. bitOffset holds the position inside the
 * current byte, while the buffer's cursors track whole bytes. Writing fills each byte from bit 0
 * upward; after beginReading, reads go from bit 7 downward. The writing flag decides that
 * direction for every step, and only beginReading clears it.
 */
package blob.buffer;

import blob.util.BitUtil;

public final class BitStream
{
    public BinaryBuffer buffer;
    /**
     * Stays within 0 to 7 after each step.
     */
    public int bitOffset;
    private boolean writing;

    public BitStream() {
        this.writing = true;
    }

    public BitStream(final BinaryBuffer buffer) {
        this.writing = true;
        this.buffer = buffer;
    }

    /**
     * Resets to 0, the write-mode start; call beginReading after it before reading.
     */
    public final void setBuffer(final BinaryBuffer buffer) {
        this.buffer = buffer;
        this.bitOffset = 0;
    }

    public final void beginReading() {
        this.bitOffset = 7;
        this.writing = false;
    }

    /**
     * Finishes a partly used byte. When the bit offset is at the start of a byte the cursor does
     * not move.
     */
    public final void nextReadByte() {
        if (this.bitOffset == (this.writing ? 0 : 7)) {
            return;
        }
        this.buffer.advanceRead(1);
        this.bitOffset = this.writing ? 0 : 7;
    }

    /**
     * Moves to a fresh byte only if bits were written into the current one.
     */
    public final void nextWriteByte() {
        if (this.bitOffset == 0) {
            return;
        }
        this.buffer.advanceWrite(1);
        this.bitOffset = 0;
    }

    public final void skipBits(final int n) {
        this.buffer.advanceRead(this.advanceBits(n));
    }

    public final void skipBytes(final int n) {
        this.buffer.advanceRead(n);
        this.bitOffset = this.writing ? 0 : 7;
    }

    public final boolean readBit() {
        final boolean set = BitUtil.isSet(this.buffer.getData()[this.buffer.getReadOffset()], this.bitOffset);
        this.buffer.advanceRead(this.advanceBits(1));
        return set;
    }

    /**
     * Changes only the target bit and keeps the other bits of the byte. The write cursor moves
     * once bit 7 is filled.
     */
    public final void writeBit(final boolean b) {
        final byte[] data = this.buffer.getData();
        final int writeOffset = this.buffer.getWriteOffset();
        final byte b2 = data[writeOffset];
        final int bitOffset = this.bitOffset;
        byte value;
        if (b) {
            value = (byte)(b2 | 1 << bitOffset);
        }
        else {
            value = (byte)(b2 & ~(1 << bitOffset));
        }
        data[writeOffset] = value;
        this.buffer.advanceWrite(this.advanceBits(1));
    }

    // Moves the bit position and returns how many whole bytes were crossed.
    private int advanceBits(final int n) {
        final boolean writing = this.writing;
        final int n2 = 0;
        if (writing) {
            this.bitOffset += n;
            // Example: offset 7 plus 1 gives 8, so 1 byte is crossed and the offset becomes 0.
            if (this.bitOffset >= 8) {
                final int n3 = (this.bitOffset + 7) / 8;
                this.bitOffset %= 8;
                return n3;
            }
            return 0;
        }
        else {
            this.bitOffset -= n;
            int n4 = n2;
            if (this.bitOffset < 0) {
                // An offset of -1 gives 1 byte crossed and the new offset is 7; longer jumps wrap
                // by every byte crossed.
                n4 = (-this.bitOffset + 7) / 8;
                this.bitOffset += n4 * 8;
            }
            return n4;
        }
    }
}
