/*
 * Stores each written byte in a ByteRing, wrapping at 2048 and setting full when the write
 * position meets readPos, for example after 2048 writes with readPos 0.
 */
package blob.async;

import java.io.OutputStream;

public final class RingBufferOutputStream extends OutputStream {

    public final ByteRing buffer = new ByteRing();

    @Override
    public final void write(int b) {
        ByteRing buffer = this.buffer;
        buffer.data[buffer.writePos++] = (byte)b;
        if (buffer.writePos >= buffer.data.length) {
            buffer.writePos = 0;
        }
        if (buffer.writePos == buffer.readPos) {
            buffer.full = true;
        }
    }

}
