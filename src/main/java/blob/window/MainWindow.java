package blob.window;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import org.lwjgl.glfw.GLFW;

/**
 * The program's main desktop window.
 */
public final class MainWindow {
    public final Lwjgl3Window window;
    public final Viewport viewport;

    public MainWindow(Lwjgl3Window window) {
        this.window = window;
        this.viewport = new Viewport(window.getWindowHandle());
    }

    /**
     * The content scale the system applies to this window, 1 on a standard density display.
     */
    public final float getScale() {
        float[] x = new float[1];
        float[] y = new float[1];
        GLFW.glfwGetWindowContentScale(viewport.position, x, y);
        return Math.max(x[0], y[0]) > 0 ? Math.max(x[0], y[0]) : 1f;
    }

    /**
     * Asks the backend to close the window; the program ends with its last window.
     */
    public final void close() {
        window.closeWindow();
    }
}
