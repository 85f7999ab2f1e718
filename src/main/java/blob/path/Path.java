package blob.path;

import blob.alz.ShapePair;

/**
 * The path of a diagram curve: its outline, and the closed shape under it. Points added with
 * lineToEnd and lineToCorner belong to the closed shape only.
 */
public final class Path {
    public final ShapePair shape;

    public Path(ShapePair shape) {
        this.shape = shape;
    }

    public void moveTo(float x, float y) {
        shape.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        shape.lineTo(x, y);
    }

    public void lineToEnd(float x, float y) {
        shape.endAt(x, y);
    }

    public void lineToCorner(float x, float y) {
        shape.cornerAt(x, y);
    }
}
