/*
 * Collects values under string keys and, on each tick of its TimeoutThread, hands every pending
 * value to the consumer in insertion order and empties the map, so only the latest value per key
 * is delivered once per interval.
 */
package blob.timeout;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class TimeoutMap<T> implements TimeoutListener {
    private final Map<String, T> map;
    private final Consumer<T> consumer;
    private final TimeoutThread timeoutThread;

    public TimeoutMap(int intervalMillis, Consumer<T> consumer) {
        map = new LinkedHashMap<>();
        timeoutThread = new TimeoutThread(intervalMillis);
        this.consumer = consumer;
        timeoutThread.listener = this;
    }

    public final void start() {
        map.clear();
        // active guards against a second thread; stop clears it and interrupts the sleep so the
        // loop exits.
        if (!timeoutThread.active) {
            timeoutThread.active = true;
            timeoutThread.thread = new Thread(timeoutThread, "Timeout");
            timeoutThread.thread.start();
        }
    }

    public final void stop() {
        timeoutThread.active = false;
        if (timeoutThread.thread != null) {
            timeoutThread.thread.interrupt();
            timeoutThread.thread = null;
        }
    }

    public final void schedule(String key, T value) {
        synchronized (this) {
            // A repeated key replaces the value but keeps its first position: a=1, b=2, a=3
            // delivers 3 then 2.
            map.put(key, value);
        }
    }

    @Override
    public final void timeout() {
        synchronized (this) {
            for (T element : map.values()) {
                consumer.accept(element);
            }
            map.clear();
        }
    }
}
