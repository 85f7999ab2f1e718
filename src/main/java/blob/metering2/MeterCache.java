/*
 * Keeps one outgoing message per meter page and mirrors it in a SendQueue. storePage dequeues the
 * array stored before for that page and then enqueues the new one. release dequeues it but leaves
 * the map entry, and clear calls keepFirst on the queue and empties the map. All three hold the
 * map's lock while touching both.
 */
package blob.metering2;

import blob.zh.SendQueue;

import java.util.HashMap;
import java.util.Map;

public final class MeterCache {
    private final SendQueue sink;
    private final Map<Integer, byte[]> cache;

    public MeterCache(SendQueue sink) {
        cache = new HashMap<>();
        this.sink = sink;
    }

    public final void storePage(int page, byte[] data) {
        byte[] existing;
        synchronized (cache) {
            if ((existing = cache.get(page)) != null) {
                sink.dequeue(existing);
            }
            cache.put(page, data);
            sink.enqueue(data);
        }
    }

    public final void clear() {
        synchronized (cache) {
            sink.keepFirst();
            cache.clear();
        }
    }

    public final void release(int page) {
        byte[] existing;
        synchronized (cache) {
            if ((existing = cache.get(page)) == null) {
                return;
            }
            sink.dequeue(existing);
        }
    }
}
