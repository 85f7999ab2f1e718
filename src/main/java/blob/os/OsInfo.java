package blob.os;

import blob.integration.DesktopSetup;

import com.badlogic.gdx.utils.Os;
import com.badlogic.gdx.utils.SharedLibraryLoader;

/**
 * What the program still needs from the operating system it runs on.
 */
public final class OsInfo {
    private OsInfo() {
    }

    /**
     * On Linux the program comes without an installer, so the desktop entry that hands its links
     * to it is missing until {@link DesktopSetup} writes it.
     */
    public static boolean needsDesktopSetup() {
        return SharedLibraryLoader.os == Os.Linux && !DesktopSetup.entryFile().exists();
    }
}
