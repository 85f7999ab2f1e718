package blob.core;

/**
 * The drawing surface of a window.
 */
public final class Graphics {
    private Graphics() {
    }

    /**
     * The bit depths of the surface's color, depth and stencil buffers, and its sample count.
     */
    public static final class Config {
        public int r = 8, g = 8, b = 8, a = 8;
        public int depth = 16, stencil = 0, samples = 0;
    }
}
