package blob.timeout;

import blob.buffer.BinaryBuffer;
import blob.buffer.ByteSlice;
import blob.server.ConServer;

public final class Updater2 {
    private final int delayMillis = 500;
    public final Callback listener;
    public final ByteSlice state = new ByteSlice();
    public final BinaryBuffer timer;

    public interface Callback {
        void handle(ByteSlice state);
    }

    /**
     * A ConServer.UpdateCallback is stored as this class's Callback, so it must implement that
     * interface too. The buffer is sized at 2000.
     */
    public Updater2(ConServer.UpdateCallback listener) {
        this.listener = listener;
        this.timer = new BinaryBuffer(2000);
    }
}
