package blob.analytics;

import blob.logging.Logger;

/**
 * The application's tracker; events are written to the log and sent nowhere.
 */
public final class Analytics implements Tracker {
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    @Override
    public void track(AnalyticsEvent event) {
        Logger.debug("Analytics", event.toString());
    }
}
