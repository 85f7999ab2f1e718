package blob.decoder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the open subscriptions per key, so that a page is requested on the first subscribe and
 * released on the last unsubscribe.
 */
public final class SubscriptionTracker {
    private final Map<Integer, Integer> counts = new LinkedHashMap<>();

    /**
     * Adds one subscription; true when it is the first for the key.
     */
    public synchronized boolean track(int key) {
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
        return count == null;
    }

    /**
     * Removes one subscription; true when it was the last for the key. A key with none open
     * gives false.
     */
    public synchronized boolean untrack(int key) {
        Integer count = counts.get(key);
        if (count == null) {
            return false;
        }
        if (count == 1) {
            counts.remove(key);
            return true;
        }
        counts.put(key, count - 1);
        return false;
    }

    /**
     * Each key once for every subscription still open.
     */
    public synchronized List<Integer> getIds() {
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            for (int i = 0; i < entry.getValue(); i++) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    public synchronized void reset() {
        counts.clear();
    }
}
