package blob.input;

import org.lwjgl.glfw.GLFWVidMode;

/**
 * Reads the size of a video mode from its native address.
 */
public final class AddressUtil {
    private AddressUtil() {
    }

    public static int xOf(long videoModeAddress) {
        return GLFWVidMode.nwidth(videoModeAddress);
    }

    public static int yOf(long videoModeAddress) {
        return GLFWVidMode.nheight(videoModeAddress);
    }
}
