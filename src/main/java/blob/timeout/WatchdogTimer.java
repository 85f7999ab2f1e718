/*
 * Polls every 10000 ms through a ScheduledTimer and fires the callback on the first poll at or
 * after the deadline, so it can fire up to one poll period late. The allowance is always 10 of the
 * given unit, e.g. 10 s for TimeUnit.SECONDS.
 */
package blob.timeout;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Calls the callback and stops once the deadline set by kick() has passed.
 */
public final class WatchdogTimer implements TimeoutListener {
    private final TimeoutListener callback;
    public final ScheduledTimer timer;
    private final TimeUnit timeUnit;
    private final long timeout;
    private long deadlineNanos;

    public WatchdogTimer(ScheduledExecutorService executor, TimeUnit unit, TimeoutListener callback) {
        this.timer = new ScheduledTimer(executor, 10000, 10000);
        this.timeout = 10L;
        this.timeUnit = unit;
        this.callback = callback;
        this.timer.listener = this;
    }

    public final synchronized void kick() {
        // Each kick pushes the deadline out again; start does nothing while the timer is already
        // running.
        deadlineNanos = System.nanoTime() + timeUnit.toNanos(timeout);
        timer.start();
    }

    @Override
    public final synchronized void timeout() {
        // After firing, the timer stops, so only a new kick re-arms it.
        if (System.nanoTime() >= deadlineNanos) {
            callback.timeout();
            timer.stop();
        }
    }
}
