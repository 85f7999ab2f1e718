package blob.windowing;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * The native window and monitor calls of the desktop backend, by window and monitor handle.
 */
public final class WindowSystem {

    private WindowSystem() {
    }

    /**
     * The monitor a full screen window is on, 0 for a window in windowed mode.
     */
    public static long getMonitor(long window) {
        return GLFW.glfwGetWindowMonitor(window);
    }

    public static GLFWVidMode getVideoMode(long monitor) {
        return GLFW.glfwGetVideoMode(monitor);
    }

    public static PointerBuffer getMonitors() {
        return GLFW.glfwGetMonitors();
    }

    public static void getMonitorPosition(long monitor, IntBuffer x, IntBuffer y) {
        GLFW.glfwGetMonitorPos(monitor, x, y);
    }

    public static void getContentScale(long monitor, FloatBuffer x, FloatBuffer y) {
        GLFW.glfwGetMonitorContentScale(monitor, x, y);
    }

    public static void getWindowSize(long window, IntBuffer width, IntBuffer height) {
        GLFW.glfwGetWindowSize(window, width, height);
    }

    /**
     * Mode 1 shows the window decorations, mode 0 hides them.
     */
    public static void setMode(long window, int mode) {
        GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, mode == 1 ? GLFW.GLFW_TRUE : GLFW.GLFW_FALSE);
    }

    public static void setBounds(long window, int x, int y, int width, int height) {
        GLFW.glfwSetWindowPos(window, x, y);
        GLFW.glfwSetWindowSize(window, width, height);
    }

    public static void setTitle(long window, CharSequence title) {
        GLFW.glfwSetWindowTitle(window, title);
    }

    public static void focus(long window) {
        GLFW.glfwFocusWindow(window);
    }

    public static void setShouldClose(long window, boolean close) {
        GLFW.glfwSetWindowShouldClose(window, close);
    }
}
