package blob.timers;

import blob.executors.BackgroundExecutors;

/**
 * Stops every timer at once by stopping the scheduler they run on.
 */
public final class Timers {
    private Timers() {
    }

    public static void stopAll() {
        if (BackgroundExecutors.ResourceLoader != null) {
            BackgroundExecutors.ResourceLoader.getScheduler().shutdownNow();
        }
    }
}
