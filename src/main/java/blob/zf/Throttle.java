package blob.zf;

import java.util.concurrent.TimeUnit;

/**
 * Byte budget per pause window: once more than limit bytes pass, the writer may sleep pauseMillis
 * before counting restarts at zero.
 */
public final class Throttle {
    long windowStart = 0;
    int bytesSent = 0;

    final int limit;
    final long delay;
    final long pauseMillis;
    final long windowNanos;

    public Throttle(int limit, long delay) {
        this.limit = limit;
        this.delay = delay;
        this.pauseMillis = 500;
        // 500 ms becomes 500,000,000 ns, compared against System.nanoTime().
        this.windowNanos = TimeUnit.MILLISECONDS.toNanos(pauseMillis);
    }
}
