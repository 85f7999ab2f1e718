package blob.analytics;

/**
 * Receives the application's usage events.
 */
public interface Tracker {
    void track(AnalyticsEvent event);
}
