/*
 * Supplies crash-report system details: the data path is the absolute path of the file
 * JavaRuntime.findExecutable returns, or "N/A" when that is null, and the OS name comes from the
 * os.name system property.
 */
package blob.crash;

import blob.crashlog.SystemInfo;
import blob.runtime.JavaRuntime;
import org.dranevik.mixingstation.gdx.desktop.MainScreen;

import java.io.File;

public final class ApplicationInfo extends SystemInfo {
    public ApplicationInfo(MainScreen mainScreen) {
        super(mainScreen);
    }

    @Override
    public final String getDataPath() {
        File dataDir = JavaRuntime.findExecutable();
        return dataDir != null ? dataDir.getAbsolutePath() : "N/A";
    }

    @Override
    public final String getOsName() {
        return System.getProperty("os.name");
    }
}
