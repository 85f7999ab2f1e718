package blob.globals;

import blob.window.MainWindow;

/**
 * Holds the main window once the desktop backend has created it.
 */
public final class Globals {
    public static MainWindow instance;

    private Globals() {
    }
}
