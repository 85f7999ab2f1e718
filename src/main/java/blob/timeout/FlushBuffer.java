/*
 * Bundles a callback with a reusable ByteSlice and a BinaryBuffer so an owner can hand the slice
 * to Callback.handle; every field is final and fixed at construction.
 */
package blob.timeout;

import blob.buffer.BinaryBuffer;
import blob.buffer.ByteSlice;

public final class FlushBuffer {
    private final int delayMillis = 500;
    public final Callback listener;
    public final ByteSlice state = new ByteSlice();
    public final BinaryBuffer timer;

    public interface Callback {
        void handle(ByteSlice state);
    }

    /**
     * The buffer is sized at 2000.
     */
    public FlushBuffer(Callback listener) {
        this.listener = listener;
        this.timer = new BinaryBuffer(2000);
    }
}
