package blob.queue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Bounded outgoing queue drained by its own thread into a handler. In mode 0 a full queue
 * refuses new entries, in mode 1 offer waits for room.
 */
public final class SendQueue<T> implements Runnable {
    public interface Handler<T> {
        /** Returns false when the message could not be sent yet and should be tried again. */
        boolean process(Object message);

        /** Called when the queue has run empty. */
        void flush();
    }

    public int mode = 0;

    private final Handler<T> handler;
    private final String name;
    private final BlockingQueue<T> queue;
    private volatile boolean running = false;
    private Thread thread;

    public SendQueue(Handler<T> handler, String name, int capacity) {
        this.handler = handler;
        this.name = name;
        this.queue = new ArrayBlockingQueue<>(capacity);
    }

    public final boolean offer(T message) {
        if (mode == 0) {
            return queue.offer(message);
        }
        try {
            queue.put(message);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public final synchronized void start() {
        if (thread != null) return;
        running = true;
        thread = new Thread(this, name);
        thread.setDaemon(true);
        thread.start();
    }

    public final synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        queue.clear();
    }

    @Override
    public final void run() {
        try {
            while (running) {
                T message = queue.poll(100, TimeUnit.MILLISECONDS);
                if (message == null) continue;
                while (running && !handler.process(message)) {
                    Thread.sleep(1);
                }
                if (queue.isEmpty()) {
                    handler.flush();
                }
            }
        } catch (InterruptedException ignored) {
        }
    }
}
