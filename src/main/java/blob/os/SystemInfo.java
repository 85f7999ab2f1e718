package blob.os;

import com.badlogic.gdx.utils.Os;
import com.badlogic.gdx.utils.SharedLibraryLoader;

/**
 * The operating system the program runs on.
 */
public final class SystemInfo {
    private SystemInfo() {
    }

    public static boolean isMacOs() {
        return SharedLibraryLoader.os == Os.MacOsX;
    }

    public static boolean isWindows() {
        return SharedLibraryLoader.os == Os.Windows;
    }

    /**
     * True on the systems that have their own platform support, macOS and Windows.
     */
    public static boolean isSupported() {
        return isMacOs() || isWindows();
    }

}
