/*
 * Builds a message with 4-byte-aligned sections in a fixed buffer of 350 bytes by default.
 * writeBlob must come first: it resets the writer, writes the padded address and reserves one type
 * slot per announced argument. Each writeInt or writeString then fills the next slot and appends
 * its value. toBytes copies out the written bytes only when exactly the announced number of
 * arguments has been written.
 */
package blob.osc2;

public final class ArgumentWriter {
    private final byte[] buffer;
    private int position;
    private int typePosition;
    private int count;
    private int expected;

    public ArgumentWriter() {
        this(350);
    }

    public ArgumentWriter(final int bufferSize) {
        this.position = 0;
        this.typePosition = 0;
        this.count = 0;
        this.expected = 0;
        this.buffer = new byte[bufferSize];
    }

    /**
     * The second parameter is the argument count. Example with 3: the type section is 1 + 3 + 1 =
     * 5 bytes, padded by 3 to 8; the three slots are skipped and the four bytes after them are
     * zeroed. With 0, no type section is written.
     */
    public final void writeBlob(final String address, final int byteLength) {
        this.position = 0;
        this.count = 0;
        this.expected = byteLength;
        writePaddedString(address);
        if (byteLength > 0) {
            this.buffer[this.position++] = 44;
            this.typePosition = this.position;
            final int padding = MessageCodec.paddingFor(1 + byteLength + 1);
            this.position += byteLength;
            padZeros(padding + 1);
            this.position += padding + 1;
        }
    }

    public final void writeInt(final int value) {
        beginArg('i');
        MessageCodec.writeInt(value, this.buffer, this.position);
        this.position += 4;
    }

    public final void writeString(final String value) {
        beginArg('s');
        writePaddedString(value);
    }

    public final byte[] toBytes() {
        if (this.count != this.expected) {
            throw new RuntimeException(new StringBuilder("Argument count missmatch: ").append(this.expected).append("!=").append(this.count).toString());
        }
        final byte[] result = new byte[this.position];
        System.arraycopy(this.buffer, 0, result, 0, this.position);
        return result;
    }

    private void beginArg(final char type) {
        ++this.count;
        if (this.count > this.expected) {
            throw new RuntimeException(new StringBuilder("Too much arguments: Maximum of ").append(this.expected).append(" allowed").toString());
        }
        this.buffer[this.typePosition++] = (byte)type;
    }

    /**
     * Each char is cut to its low byte, then a zero terminator and padding to a multiple of 4
     * follow; "/a" takes 2 + 1 + 1 = 4 bytes.
     */
    private void writePaddedString(final String value) {
        final int length;
        final int padding = MessageCodec.paddingFor((length = value.length()) + 1);
        for (int i = 0; i < length; ++i) {
            this.buffer[this.position++] = (byte)value.charAt(i);
        }
        padZeros(padding + 1);
        this.position += padding + 1;
    }

    private void padZeros(final int count) {
        if (count == 0) {
            return;
        }
        final int end = this.position + count;
        for (int i = this.position; i < end; ++i) {
            this.buffer[i] = 0;
        }
    }
}
