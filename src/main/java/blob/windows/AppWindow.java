package blob.windows;

import blob.aqp.MixerView;
import blob.window.MainWindow;

/**
 * A window of the app: the desktop window and the view it shows.
 */
public final class AppWindow {
    public final MainWindow window;
    public final MixerView content;

    public AppWindow(MainWindow window, MixerView content) {
        this.window = window;
        this.content = content;
    }

    public MixerView getView() {
        return content;
    }
}
