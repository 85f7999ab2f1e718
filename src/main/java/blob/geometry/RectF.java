/*
 * Float rectangle stored as four edges, with an inclusive point test, edge-wise offsetting and a
 * search for where a line meets the border, each edge tested through FloatUtil.intersectSegments.
 */
package blob.geometry;

import blob.math.FloatUtil;

public final class RectF {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public RectF(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public RectF() {
    }

    /**
     * Edges count as inside; if left exceeds right or top exceeds bottom, no point matches.
     */
    public final boolean contains(float px, float py) {
        return px >= left && py >= top && px <= right && py <= bottom;
    }

    /**
     * Adds each edge of other to the matching edge rather than forming a union: (0,0,10,10) plus
     * (1,2,3,4) gives (1,2,13,14).
     */
    public final void add(RectF other) {
        top += other.top;
        bottom += other.bottom;
        left += other.left;
        right += other.right;
    }

    /**
     * One scratch point is passed to every edge test, and edges are tried top, bottom, left,
     * right, so a line crossing two edges returns the hit on the earlier edge in that order.
     */
    public final PointF intersectLine(float lx1, float ly1, float lx2, float ly2) {
        PointF point = new PointF(0.0f, 0.0f);

        // Check top edge
        PointF result = FloatUtil.intersectSegments(left, top, right, top, lx1, ly1, lx2, ly2, point);
        if (result != null) {
            return result;
        }

        // Check bottom edge
        result = FloatUtil.intersectSegments(left, bottom, right, bottom, lx1, ly1, lx2, ly2, point);
        if (result != null) {
            return result;
        }

        // Check left edge
        result = FloatUtil.intersectSegments(left, top, left, bottom, lx1, ly1, lx2, ly2, point);
        if (result != null) {
            return result;
        }

        // Check right edge
        result = FloatUtil.intersectSegments(right, top, right, bottom, lx1, ly1, lx2, ly2, point);
        if (result != null) {
            return result;
        }

        return null;
    }
}
