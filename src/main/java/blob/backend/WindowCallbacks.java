package blob.backend;

import blob.geometry.PointI;

/**
 * What a native desktop window tells its backend: its size, whether it is only a placeholder,
 * whether it is ready to draw, and how it fills its monitor.
 */
public interface WindowCallbacks {

    /**
     * The window size in pixels.
     */
    PointI reloadCurrent();

    boolean isPlaceholder();

    boolean isReady();

    /**
     * Switches the window between filling its monitor and a centred window.
     */
    void refreshLayout();
}
