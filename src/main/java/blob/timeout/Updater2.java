package blob.timeout;

import blob.buffer.BinaryBuffer;
import blob.buffer.ByteSlice;

public final class Updater2 {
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
    public Updater2(Callback listener) {
        this.listener = listener;
        this.timer = new BinaryBuffer(2000);
    }
}
