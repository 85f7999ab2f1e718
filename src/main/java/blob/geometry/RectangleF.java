/*
 * Float rectangle kept as origin plus size, with an inclusive containment test and one that widens
 * the box by a margin.
 */
package blob.geometry;

public class RectangleF {
    public float x;
    public float y;
    public float width;
    public float height;

    public RectangleF(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public RectangleF() {
    }

    public final void set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final boolean contains(float px, float py) {
        return x <= px && y <= py && x + width >= px && y + height >= py;
    }

    /**
     * Grows every side by margin: x=0, width=10, margin=2 accepts px from -2 to 12, and a negative
     * margin shrinks the box.
     */
    public final boolean containsWithMargin(float px, float py, float margin) {
        return px >= x - margin && py >= y - margin &&
               px <= x + width + margin && py <= y + height + margin;
    }
}
