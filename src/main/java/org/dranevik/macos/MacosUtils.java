package org.dranevik.macos;

/**
 * Native macOS helpers; the library must be loaded through {@link MacosUtilsLoader} first.
 */
public final class MacosUtils {
    private MacosUtils() {
    }

    /**
     * Registers the listener for the URL scheme events that macOS sends to the application.
     */
    public static native void RegisterSchemeHandler(UrlEventListener listener);
}
