package blob.log;

/**
 * Runs a logging task at most once per interval; submissions in between are dropped.
 */
public final class LogThrottle {
    private final long intervalMillis;
    private long lastRun = 0;

    public LogThrottle() {
        this(1000L);
    }

    public LogThrottle(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public final void submit(Runnable task) {
        long now = System.currentTimeMillis();
        synchronized (this) {
            if (lastRun != 0 && now - lastRun < intervalMillis) {
                return;
            }
            lastRun = now;
        }
        task.run();
    }
}
