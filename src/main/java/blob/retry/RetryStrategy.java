package blob.retry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Runs a task again, after a pause, while it fails with one of the retryable exceptions, at most a
 * given number of times. {@link #reset()} cuts short every pause in progress.
 */
public abstract class RetryStrategy {
    private static final Set<Thread> waiting = Collections.synchronizedSet(new HashSet<>());

    protected final List<Class<? extends Exception>> retryableExceptions = new ArrayList<>();
    private final int attempts;
    private final long delayMillis;

    protected RetryStrategy(int attempts, long delayMillis) {
        this.attempts = attempts;
        this.delayMillis = delayMillis;
    }

    /**
     * Returns the task's result; a failure that is not retryable, the last failure, or an
     * InterruptedException when {@link #reset()} cut a pause short, is thrown.
     */
    public final <T> T run(Callable<T> task) throws Exception {
        for (int i = 1; ; i++) {
            try {
                return task.call();
            } catch (Exception e) {
                if (i >= attempts || !isRetryable(e)) {
                    throw e;
                }
            }
            waiting.add(Thread.currentThread());
            try {
                Thread.sleep(delayMillis);
            } finally {
                waiting.remove(Thread.currentThread());
            }
        }
    }

    private boolean isRetryable(Exception e) {
        for (Class<? extends Exception> type : retryableExceptions) {
            if (type.isInstance(e)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Interrupts every thread that waits for its next attempt.
     */
    public static void reset() {
        synchronized (waiting) {
            for (Thread thread : waiting) {
                thread.interrupt();
            }
        }
    }
}
