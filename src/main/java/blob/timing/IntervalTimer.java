package blob.timing;

import blob.executors.BackgroundExecutors;
import blob.timeout.ScheduledTimer;

/**
 * A recurring timer on the shared background scheduler.
 */
public class IntervalTimer extends ScheduledTimer {

    public IntervalTimer(int intervalMillis) {
        super(BackgroundExecutors.ResourceLoader.getScheduler(), intervalMillis);
    }

    public IntervalTimer(int initialDelayMillis, int periodMillis) {
        super(BackgroundExecutors.ResourceLoader.getScheduler(), initialDelayMillis, periodMillis);
    }
}
