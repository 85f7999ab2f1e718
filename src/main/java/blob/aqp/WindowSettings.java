package blob.aqp;

import blob.serial.Label;

/**
 * Where the program's window was, and how large, so that the next start opens it the same way.
 */
public class WindowSettings {
    @Label(name = "main")
    public WindowState main = new WindowState();

    /**
     * The bounds of one window, in screen pixels, and whether it was maximized.
     */
    public static class WindowState {
        @Label(name = "x")
        public int x = -1;
        @Label(name = "y")
        public int y = -1;
        @Label(name = "width")
        public int width = 1280;
        @Label(name = "height")
        public int height = 800;
        @Label(name = "maximized")
        public boolean maximized;
    }
}
