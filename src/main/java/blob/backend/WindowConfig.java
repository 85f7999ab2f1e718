package blob.backend;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop window configuration, with the defaults the launcher starts from.
 */
public class WindowConfig extends Lwjgl3ApplicationConfiguration {

    /**
     * Back buffer with depth and stencil, vsync on.
     */
    public void setDefaults() {
        setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
        useVsync(true);
    }

    /**
     * A resizable window of 1280 x 800 that cannot shrink below 640 x 480.
     */
    public void setWindowDefaults() {
        setWindowedMode(1280, 800);
        setWindowSizeLimits(640, 480, -1, -1);
        setResizable(true);
    }
}
