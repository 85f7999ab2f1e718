package blob.zl;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A task of a session's sync, watched by a timer: {@link #begin()} runs {@link #start()} and
 * arms the timer, which calls {@link #onTick()} and then {@link #timeout()} unless the task
 * finishes, fails or is cancelled first, or the timer is reset. Progress, the end and a failure are told to the listener.
 */
public abstract class ControlHandle {
    private static final Timer TIMER = new Timer("sync-timeout", true);

    /**
     * Told of the progress and the end of a task.
     */
    public interface Listener {
        void onProgress(ControlHandle handle, int percent);

        void onFinished(ControlHandle handle);

        void onFailed(ControlHandle handle, String message);
    }

    public final int timeoutMs;
    public Listener listener;
    public volatile int progress;
    public volatile String error;
    protected volatile boolean cancelled;
    protected volatile boolean done;
    protected boolean quiet;
    private volatile boolean active;
    private TimerTask pending;

    protected ControlHandle(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Starts the work; runs on the caller's thread, once the task is active.
     */
    public void start() {
    }

    /**
     * Ends the work; runs once the task finished, failed or was cancelled.
     */
    public void stop() {
    }

    /**
     * Runs when the timer runs out; where it resets the timeout, the task goes on.
     */
    public void onTick() {
    }

    /**
     * Runs when the timer ran out and the tick did not reset it; fails the task unless
     * overridden.
     */
    public void timeout() {
        fail("Timeout");
    }

    public final void begin() {
        synchronized (this) {
            cancelled = false;
            done = false;
            error = null;
            progress = 0;
            active = true;
            arm();
        }
        start();
    }

    /**
     * Starts the task with its progress kept from the listener.
     */
    public void beginQuiet(boolean skipProgress) {
        quiet = skipProgress;
        begin();
    }

    public void endQuiet() {
        quiet = false;
    }

    /**
     * Runs the task again: once it is over, or at once where it is still active and restart is
     * asked for.
     */
    public void requestReload(boolean restart) {
        if (isActive()) {
            if (!restart) {
                return;
            }
            cancel();
        }
        begin();
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Starts the timeout over.
     */
    public final synchronized void resetTimeout() {
        if (active) {
            arm();
        }
    }

    public final void reportProgress(int percent) {
        setProgress(percent);
        notifyProgress();
    }

    public final void setProgress(int percent) {
        progress = percent;
    }

    /**
     * Stores the percentage; true when it differs from the one stored, so that a report is due.
     */
    public final boolean isReportDue(int percent) {
        if (percent == progress) {
            return false;
        }
        progress = percent;
        return true;
    }

    public final void notifyProgress() {
        Listener l = listener;
        if (l != null && !quiet && active) {
            l.onProgress(this, progress);
        }
    }

    public final void finish() {
        done = true;
        if (!end()) {
            return;
        }
        Listener l = listener;
        if (l != null) {
            l.onFinished(this);
        }
    }

    public final void fail(String message) {
        if (!end()) {
            return;
        }
        error = message;
        Listener l = listener;
        if (l != null) {
            l.onFailed(this, message);
        }
    }

    /**
     * Asks the task to stop; it ends without being finished.
     */
    public void cancel() {
        cancelled = true;
        end();
    }

    /**
     * Ends the task where it is active, as the session lets it go.
     */
    public final void release() {
        cancel();
    }

    private void arm() {
        if (pending != null) {
            pending.cancel();
        }
        pending = new TimerTask() {
            @Override
            public void run() {
                if (!active || pending != this) {
                    return;
                }
                onTick();
                if (active && pending == this) {
                    timeout();
                }
            }
        };
        TIMER.schedule(pending, timeoutMs);
    }

    /**
     * Makes the task inactive and runs stop; false where it was not active.
     */
    private boolean end() {
        synchronized (this) {
            if (!active) {
                return false;
            }
            active = false;
            if (pending != null) {
                pending.cancel();
                pending = null;
            }
        }
        stop();
        return true;
    }
}
