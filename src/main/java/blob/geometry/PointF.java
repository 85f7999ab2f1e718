/*
 * Mutable float point with field copies through set or the copy constructor, tolerance-based
 * equality via FloatUtil.approxEquals, and an in-place component-wise maximum.
 */
package blob.geometry;

import blob.math.FloatUtil;

public class PointF {
    public float x;
    public float y;

    public PointF(float x, float y) {
        set(x, y);
    }

    public PointF(PointF other) {
        set(other);
    }

    public final void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void set(PointF other) {
        x = other.x;
        y = other.y;
    }

    public final boolean isEqualTo(PointF other) {
        return FloatUtil.approxEquals(other.x, x) && FloatUtil.approxEquals(other.y, y);
    }

    /**
     * Keeps the larger of each coordinate separately, so (1,5) with (3,2) becomes (3,5).
     */
    public final void maxWith(PointF other) {
        x = Math.max(x, other.x);
        y = Math.max(y, other.y);
    }
}
