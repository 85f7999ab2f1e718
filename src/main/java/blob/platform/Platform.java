package blob.platform;

import blob.platform.PlatformInfo.PlatformType;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/**
 * What the running application reports about the system it runs on.
 */
public final class Platform {
    private Platform() {
    }

    public static PlatformType getType() {
        Application.ApplicationType type = Gdx.app.getType();
        if (type == Application.ApplicationType.Android) return PlatformType.Android;
        if (type == Application.ApplicationType.iOS) return PlatformType.iOS;
        return PlatformType.Desktop;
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
