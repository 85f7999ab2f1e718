package blob.input;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes touches from touch devices outside the window system to the listeners of each window.
 */
public final class InputHub {
    private static final Map<Long, List<TouchListener>> listeners = new ConcurrentHashMap<>();

    private InputHub() {
    }

    public static void addTouchListener(long windowHandle, TouchListener listener) {
        listeners.computeIfAbsent(windowHandle, handle -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /**
     * A touch at a screen position goes to the listeners of every window.
     */
    public static void touch(long touchTime, float screenX, float screenY) {
        for (List<TouchListener> windowListeners : listeners.values()) {
            for (TouchListener listener : windowListeners) {
                listener.onTouch(touchTime, screenX, screenY);
            }
        }
    }
}
