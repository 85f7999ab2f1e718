package blob.queue;

import blob.buffer.ByteSlice;
import blob.timeout.FlushBuffer;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A bounded queue of byte slices that its own thread hands to the handler one at a time, in the
 * order they were queued.
 */
public final class ByteQueue implements Runnable {
    public FlushBuffer.Callback handler;
    private final LinkedBlockingQueue<ByteSlice> queue;
    private volatile boolean running;
    private Thread worker;

    public ByteQueue(int capacity) {
        this.queue = new LinkedBlockingQueue<>(capacity);
    }

    public final synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        worker = new Thread(this, "ByteQueue");
        worker.start();
    }

    /**
     * Stops the thread and drops every slice still queued.
     */
    public final synchronized void clear() {
        running = false;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        queue.clear();
    }

    @Override
    public final void run() {
        while (running) {
            try {
                handler.handle(queue.take());
            } catch (InterruptedException e) {
            }
        }
    }
}
