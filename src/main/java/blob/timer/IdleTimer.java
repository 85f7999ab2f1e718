package blob.timer;

import blob.executors.BackgroundExecutors;
import blob.timeout.ScheduledTimer;

/**
 * A one-shot timer on the shared background scheduler; it fires once, delayMillis after start.
 */
public class IdleTimer extends ScheduledTimer {

    public IdleTimer(int delayMillis, byte oneShot) {
        super(BackgroundExecutors.ResourceLoader.getExecutor(), delayMillis, oneShot);
    }
}
