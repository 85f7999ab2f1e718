package blob.platform;

import java.io.File;

import org.dranevik.mixingstation.gdx.desktop.update.JarUpdater;
import org.dranevik.mixingstation.gdx.desktop.update.Updater;

/**
 * Linux and other desktops: data in a hidden folder in the user's home, updates by replacing the
 * jar.
 */
public class DefaultPlatformSupport extends PlatformSupport {

    @Override
    protected File getDataFolder() {
        return new File(System.getProperty("user.home"), "." + getAppName());
    }

    @Override
    public Updater getUpdater() {
        return new JarUpdater();
    }
}
