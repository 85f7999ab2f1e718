package blob.scale;

/**
 * Segments of a scale: each covers a value range in equal steps.
 */
public final class CurveSegment {
    private CurveSegment() {
    }

    /**
     * One segment: from start to end in steps of step; span is its number of steps.
     */
    public static final class CurveSegmentBuilder {
        public final float start;
        public final float end;
        public final float step;
        public final int span;

        public CurveSegmentBuilder(float start, float end, float step) {
            this.start = start;
            this.end = end;
            this.step = step;
            this.span = step == 0.0f ? 0 : Math.round(Math.abs((end - start) / step));
        }

        /**
         * Whether the value lies between start and end, both included, whichever is the larger.
         */
        public boolean contains(float value) {
            return value >= Math.min(start, end) && value <= Math.max(start, end);
        }

        /**
         * A segment from start to end divided into count steps.
         */
        public static CurveSegmentBuilder of(float start, float end, int count) {
            return new CurveSegmentBuilder(start, end, (end - start) / count);
        }
    }

    /**
     * The segments that make up a scale's ticks or ranges, in order.
     */
    public static final class Builder {
        public final CurveSegmentBuilder[] segments;

        public Builder(CurveSegmentBuilder... segments) {
            this.segments = segments;
        }
    }
}
