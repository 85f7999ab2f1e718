package blob.platform;

import java.io.File;

import org.dranevik.mixingstation.gdx.desktop.update.MacUpdater;
import org.dranevik.mixingstation.gdx.desktop.update.Updater;

/**
 * macOS: data in the user's Application Support folder, updates from a disk image.
 */
public class MacPlatformSupport extends PlatformSupport {

    @Override
    protected File getDataFolder() {
        return new File(System.getProperty("user.home"), "Library/Application Support/" + getAppName());
    }

    @Override
    public Updater getUpdater() {
        return new MacUpdater();
    }
}
