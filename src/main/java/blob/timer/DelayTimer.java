package blob.timer;

import blob.executors.BackgroundExecutors;
import blob.timeout.ScheduledTimer;

/**
 * A one-shot timer on the shared background scheduler that runs onExpire once, delayMillis after
 * start, unless cancelled first.
 */
public class DelayTimer extends ScheduledTimer {
    public Runnable onExpire;

    public DelayTimer(int delayMillis) {
        super(BackgroundExecutors.ResourceLoader.getExecutor(), delayMillis, (byte) 1);
        this.listener = () -> {
            if (onExpire != null) onExpire.run();
        };
    }

    public final void cancel() {
        stop();
    }
}
