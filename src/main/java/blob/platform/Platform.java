package blob.platform;

import blob.launcher.ScreenBase;
import blob.platform.PlatformInfo.PlatformType;
import blob.platform.host.Browser;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.utils.Clipboard;

/**
 * What the running application reports about the system it runs on.
 */
public final class Platform {
    /**
     * The graphics of the main window; set when the application is created.
     */
    public static Graphics display;

    /**
     * The running application; null until it has been created.
     */
    public static ScreenBase<?, ?> app;

    /**
     * Opens web pages in the system's browser.
     */
    public static final Browser browser = new Browser();

    private Platform() {
    }

    public static PlatformType getType() {
        Application.ApplicationType type = Gdx.app.getType();
        if (type == Application.ApplicationType.Android) return PlatformType.Android;
        if (type == Application.ApplicationType.iOS) return PlatformType.iOS;
        return PlatformType.Desktop;
    }

    /**
     * The system clipboard.
     */
    public static Clipboard getClipboard() {
        return Gdx.app.getClipboard();
    }

    /**
     * Whether OpenGL runs as a 3.x core profile, whose shaders need a core version line.
     */
    public static boolean isCoreProfile() {
        return Gdx.graphics.isGL30Available();
    }

    /**
     * Whether multicast sockets are left unbound to an interface: Android picks it by itself.
     */
    public static boolean skipsInterfaceBinding() {
        return getType() == PlatformType.Android;
    }
}
