package blob.platform;

import java.io.File;

import org.dranevik.mixingstation.gdx.desktop.update.Updater;
import org.dranevik.mixingstation.gdx.desktop.update.WindowsUpdater;

/**
 * Windows: data in the user's roaming application data folder, updates through the installer.
 */
public class WindowsPlatformSupport extends PlatformSupport {

    @Override
    protected File getDataFolder() {
        String appData = System.getenv("APPDATA");
        File base = appData != null ? new File(appData) : new File(System.getProperty("user.home"), "AppData/Roaming");
        return new File(base, getAppName());
    }

    @Override
    public Updater getUpdater() {
        return new WindowsUpdater();
    }
}
