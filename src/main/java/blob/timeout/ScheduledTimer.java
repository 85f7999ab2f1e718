package blob.timeout;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the listener on a ScheduledExecutorService.
 *
 * Add these flags to change the behavior:
 *   fixedDelay: if true, use scheduleWithFixedDelay instead of scheduleAtFixedRate (default: false)
 *
 * A RejectedExecutionException in start() stops the timer.
 *
 * Supports both recurring and one-shot behavior:
 *   - Recurring (default): fires at fixed interval until stopped
 *   - One-shot: fires once after initial delay, then auto-stops
 */
public class ScheduledTimer implements java.lang.Runnable {
    private final ScheduledExecutorService executor;
    private ScheduledFuture<?> future;
    public TimeoutListener listener;
    public boolean running = false;
    public int initialDelay = 6000;
    public int period = 5000;
    private boolean oneShot = false;
    public boolean fixedDelay = false;

    public ScheduledTimer(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public ScheduledTimer(ScheduledExecutorService executor, int intervalMillis) {
        this(executor);
        this.initialDelay = intervalMillis;
        this.period = intervalMillis;
        this.oneShot = false;
    }

    public ScheduledTimer(ScheduledExecutorService executor, int initialDelayMillis, int periodMillis) {
        this(executor);
        this.initialDelay = initialDelayMillis;
        this.period = periodMillis;
        this.oneShot = false;
    }

    // One-shot timer that fires once after delayMillis, then auto-stops
    public ScheduledTimer(ScheduledExecutorService executor, int delayMillis, byte oneShot) {
        this(executor);
        this.initialDelay = delayMillis;
        this.period = delayMillis;
        this.oneShot = true;
    }

    public final void start() {
        // Calling start twice does nothing while already running, so the task is never scheduled
        // twice.
        if (running) return;
        running = true;
        try {
            if (oneShot) {
                future = executor.schedule(this, initialDelay, TimeUnit.MILLISECONDS);
            } else if (fixedDelay) {
                future = executor.scheduleWithFixedDelay(this, initialDelay, period, TimeUnit.MILLISECONDS);
            } else {
                future = executor.scheduleAtFixedRate(this, initialDelay, period, TimeUnit.MILLISECONDS);
            }
        } catch (RejectedExecutionException e) {
            // The executor refused the task, so running is cleared again.
            stop();
        }
    }

    public final void stop() {
        running = false;
        if (future != null) {
            future.cancel(true);
            future = null;
            // Clear the current thread's interrupt status
            Thread.interrupted();
        }
    }

    /**
     * Does nothing unless started. The recurring case always uses fixed rate with period as its
     * first delay, ignoring fixedDelay and initialDelay.
     */
    public final void restart() {
        if (future == null) return;
        future.cancel(true);
        if (!executor.isShutdown()) {
            if (oneShot) {
                future = executor.schedule(this, initialDelay, TimeUnit.MILLISECONDS);
            } else {
                future = executor.scheduleAtFixedRate(this, period, period, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void run() {
        // Guards against a run that was already queued or in progress when stop was called.
        if (!running) return;

        // One-shot timers stop before firing
        if (oneShot) {
            // Cleared before the listener runs, so a start() made from inside the callback can
            // schedule again.
            running = false;
        }

        try {
            if (listener != null) listener.timeout();
        } catch (Throwable th) {
            th.printStackTrace();
            // Rethrowing makes the executor suppress later runs of a periodic task, so one failure
            // ends the schedule.
            throw th;
        }
    }
}
