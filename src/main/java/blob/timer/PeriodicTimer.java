package blob.timer;

import blob.executors.BackgroundExecutors;
import blob.timeout.ScheduledTimer;

/**
 * A recurring timer on the shared background scheduler.
 */
public class PeriodicTimer extends ScheduledTimer {

    public PeriodicTimer(int intervalMillis) {
        super(BackgroundExecutors.ResourceLoader.getExecutor(), intervalMillis);
    }

    public PeriodicTimer(int initialDelayMillis, int periodMillis) {
        super(BackgroundExecutors.ResourceLoader.getExecutor(), initialDelayMillis, periodMillis);
    }
}
