/*
 * Runs one background thread that takes items from a bounded blocking queue and hands each to a
 * Handler. Producers call offer(), which waits briefly while the queue is nearly full. start()
 * must be called before anything is consumed. stop() interrupts the thread, waits briefly for it
 * to end and drops whatever is still queued.
 */
package blob.async;

import java.util.concurrent.LinkedBlockingQueue;

public class AsyncWorker<T> implements Runnable {

    /**
     * Returning false from handle ends the worker loop, and only then is onStopped called.
     */
    public interface Handler<T> {
        boolean handle(T data);
        void onStopped();
    }

    private final Handler<T> handler;
    private final String threadName;
    Thread worker;
    protected final LinkedBlockingQueue<T> queue;

    public boolean running;
    public int maxRetries = 50;

    public AsyncWorker(Handler<T> handler, String threadName, int queueSize) {
        this.handler = handler;
        this.threadName = threadName;
        queue = new LinkedBlockingQueue<>(queueSize);
    }

    public boolean offer(T o) {
        boolean running = this.running;
        try {
            // While fewer than two slots remain, offer polls every 150 ms; with the default 50
            // retries it gives up with false after about 7.5 seconds. The worker thread is refused
            // at once, because it is the only consumer and sleeping would never free space.
            if (queue.remainingCapacity() < 2) {
                for (int loop = 0; queue.remainingCapacity() < 2; loop++) {
                    if (!this.running)
                        return false;
                    if (loop >= maxRetries)
                        return false;
                    if (worker == Thread.currentThread()) {
                        return false;
                    }
                    Thread.sleep(150);
                }
            }
            queue.put(o);
        } catch (InterruptedException x) {
            // If the wait or put is interrupted, one more blocking put is tried before reporting
            // success.
            try {
                queue.put(o);
            } catch (InterruptedException e) {
                x.printStackTrace();
            }
        }
        return true;
    }

    public final void start() {
        // Calling start while already running does nothing, so only one worker thread exists.
        if (running)
            return;
        running = true;
        worker = new Thread(this, threadName);
        worker.start();
    }

    public final void stop() {
        if (!running)
            return;
        running = false;
        if (worker != null) {
            // The interrupt wakes a thread blocked in take(); the join waits at most 500 ms.
            worker.interrupt();
            try {
                worker.join(500L);
            } catch (InterruptedException ignored) { }
            worker = null;
        }
        synchronized (queue) {
            queue.clear();
        }
    }

    @Override
    public void run() {
        boolean interrupted = false;
        while (running) {
            try {
                if (!handler.handle(queue.take())) {
                    interrupted = true;
                    break;
                }
            } catch (Throwable e) {
                // An interrupt from stop() lands here; continuing re-checks running so the loop
                // exits. Any other error goes to onError and the loop keeps consuming.
                if (e instanceof InterruptedException)
                    continue;
                onError(e);
            }
        }
        if (interrupted)
            handler.onStopped();
    }

    protected void onError(Throwable e) {
        e.printStackTrace();
    }


}
