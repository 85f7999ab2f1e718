package blob.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One usage event: a category, an action and named values.
 */
public final class AnalyticsEvent {
    public final String category;
    public final String action;
    public final Map<String, String> values = new LinkedHashMap<>();

    public AnalyticsEvent(String category, String action) {
        this.category = category;
        this.action = action;
    }

    public AnalyticsEvent put(String key, String value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return category + "/" + action + (values.isEmpty() ? "" : " " + values);
    }
}
