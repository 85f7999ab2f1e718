package blob.retry;

import java.util.concurrent.Callable;

/**
 * Runs a task until it succeeds, at most a given number of times, waiting between attempts.
 */
public final class Retrier {
    private final int attempts;
    private final long delayMillis;

    public Retrier(int attempts, long delayMillis) {
        this.attempts = attempts;
        this.delayMillis = delayMillis;
    }

    /**
     * Returns the task's result; when every attempt failed, the last failure is thrown.
     */
    public final <T> T run(Callable<T> task) throws Exception {
        Exception last = null;
        for (int i = 0; i < Math.max(1, attempts); i++) {
            if (i > 0) {
                Thread.sleep(delayMillis);
            }
            try {
                return task.call();
            } catch (Exception e) {
                last = e;
            }
        }
        throw last;
    }
}
