package blob.platform;

import blob.defer.EventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events of a window that its stages listen to.
 */
public final class EventSource {
    /**
     * The window's size has changed; the data is its new size.
     */
    public static final int RESIZED = 1;

    private final List<EventListener<Object>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(EventListener<Object> listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener<Object> listener) {
        listeners.remove(listener);
    }

    public void dispatch(int type, Object data) {
        for (EventListener<Object> listener : listeners) {
            listener.onEvent(type, data);
        }
    }
}
