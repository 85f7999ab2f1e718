package blob.controls;

import blob.format.Renderer;

/**
 * Curves that channel blocks draw their values with.
 */
public final class Curve {
    private Curve() {
    }

    /**
     * How a curve widens and narrows a value within a limit, and what draws its left and right
     * sides; a side that is not drawn has no renderer.
     */
    public interface Shape {
        int widen(int value, int limit);

        int narrow(int value, int limit);

        Renderer getLeft();

        Renderer getRight();
    }
}
