package blob.window;

import org.lwjgl.glfw.GLFW;

/**
 * The area of a native window: its handle and its size in screen coordinates.
 */
public final class Viewport {
    /**
     * The native window handle.
     */
    public final long position;

    public Viewport(long windowHandle) {
        this.position = windowHandle;
    }

    public final int width() {
        int[] width = new int[1];
        int[] height = new int[1];
        GLFW.glfwGetWindowSize(position, width, height);
        return width[0];
    }

    public final int height() {
        int[] width = new int[1];
        int[] height = new int[1];
        GLFW.glfwGetWindowSize(position, width, height);
        return height[0];
    }
}
