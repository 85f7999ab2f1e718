/*
 * Integer rectangle given by origin and size, with field-wise equality, a whole-rectangle copy
 * through set, and an overlap measure relative to the smaller of two rectangles.
 */
package blob.geometry;

public final class RectI {
    public int x;
    public int y;
    public int width;
    public int height;

    public RectI(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public RectI() {
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof RectI)) {
            return false;
        }
        RectI rect = (RectI) other;
        return x == rect.x && y == rect.y && width == rect.width && height == rect.height;
    }

    /**
     * Overlap area divided by the smaller area: (0,0,10,10) against (5,0,10,20) overlaps 5 by 10 =
     * 50, the smaller area is 100, so the result is 0.5; a rectangle lying fully inside another
     * gives 1.
     */
    public final float overlapRatio(RectI other) {
        float thisLeft = (float) x;
        float thisRight = x + width;
        float thisTop = (float) y;
        float thisBottom = y + height;

        float otherLeft = (float) other.x;
        float otherRight = other.x + other.width;
        float otherTop = (float) other.y;
        float otherBottom = other.y + other.height;

        float overlapWidth = Math.min(thisRight, otherRight) - Math.max(thisLeft, otherLeft);
        // Disjoint rectangles give a negative extent; clamping it to zero makes their ratio 0.
        overlapWidth = Math.max(0.0f, overlapWidth);

        float overlapHeight = Math.min(thisBottom, otherBottom) - Math.max(thisTop, otherTop);
        overlapHeight = Math.max(0.0f, overlapHeight);

        float overlapArea = overlapWidth * overlapHeight;
        float thisArea = width * height;
        float otherArea = other.width * other.height;
        // If either area is zero the overlap is zero too, so the float division yields NaN rather
        // than throwing.
        float minArea = Math.min(thisArea, otherArea);

        return overlapArea / minArea;
    }

    public final void set(RectI other) {
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;
    }
}
