/*
 * Turns a relative asset path into a FileHandle. On the desktop platform, a directory named by
 * MS_ASSETS is searched on disk. On other platforms, or when MS_ASSETS is not set, the path is
 * opened on the classpath with one leading slash removed, so "/lib/fonts/a.ttf" becomes
 * "lib/fonts/a.ttf".
 */
package blob.fontcache;

import blob.platform.PlatformInfo.PlatformType;
import blob.core.platform.Classpath;
import blob.platform.Platform;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

public final class AssetLocator {
    public static FileHandle resolveAsset(String relativePath) {
        FileHandle asset;
        if (Platform.getType() == PlatformType.Desktop) {
            String assetsPath = System.getenv("MS_ASSETS");
            // The environment variable wins; the system property is read only when the variable is
            // unset.
            if (assetsPath == null) {
                assetsPath = System.getProperty("MS_ASSETS");
            }
            if (assetsPath != null) {
                asset = new FileHandle(new File(assetsPath, relativePath));
            } else {
                asset = Classpath.open(relativePath.startsWith("/") ? relativePath.substring(1) : relativePath);
            }
        } else {
            String classpath = relativePath;
            if (classpath.startsWith("/")) {
                classpath = classpath.substring(1);
            }
            asset = Classpath.open(classpath);
        }
        return asset;
    }
}
