package blob.ef;

import blob.scale.CurveSegment.CurveSegmentBuilder;
import blob.style.ColorValue;
import blob.util.ValueFormat;

/**
 * Scale made of segments laid end to end, each in its own equal steps, so that a position is the
 * index of its step over all steps; or, where a subclass makes one, the curve that createCurve
 * gives.
 */
public class CurveParam extends ColorValue {
    private final CurveSegmentBuilder[] segments;
    private final int total;
    private final String unit;
    private final int precision;
    private final String label;
    private ColorValue curve;
    public int first;
    public int last;

    public CurveParam(CurveSegmentBuilder[] segments, String unit, int precision, String label) {
        super(stepOf(segments));
        this.segments = segments;
        this.total = spanOf(segments);
        this.unit = unit;
        this.precision = precision;
        this.label = label;
    }

    /**
     * The segments over the raw steps first to last that a device stores.
     */
    public CurveParam(CurveSegmentBuilder[] segments, int first, int last, String unit, int precision, String label) {
        this(segments, unit, precision, label);
        this.first = first;
        this.last = last;
    }

    /**
     * A scale whose curve createCurve makes; the subclass calls initCurve once it can.
     */
    public CurveParam(String label) {
        this(new CurveSegmentBuilder[0], "", 0, label);
    }

    private static int spanOf(CurveSegmentBuilder[] segments) {
        int span = 0;
        for (CurveSegmentBuilder segment : segments) {
            span += segment.span;
        }
        return span;
    }

    private static float stepOf(CurveSegmentBuilder[] segments) {
        int span = spanOf(segments);
        return span == 0 ? 0.0f : 1.0f / span;
    }

    public void initCurve() {
        curve = createCurve();
    }

    /**
     * The curve that replaces the segments; the plain scale has none.
     */
    public ColorValue createCurve() {
        return null;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public String getUnit() {
        return curve != null ? curve.getUnit() : unit;
    }

    @Override
    public float getDefault() {
        return curve != null ? curve.getDefault() : 0.0f;
    }

    @Override
    public float normalize(float value) {
        if (curve != null) {
            return curve.normalize(value);
        }
        if (total == 0) {
            return 0.0f;
        }
        int before = 0;
        for (CurveSegmentBuilder segment : segments) {
            float low = Math.min(segment.start, segment.end);
            float high = Math.max(segment.start, segment.end);
            if (value >= low && value <= high) {
                float index = segment.step == 0.0f ? 0.0f : (value - segment.start) / segment.step;
                return (before + index) / total;
            }
            before += segment.span;
        }
        return value < segments[0].start ? 0.0f : 1.0f;
    }

    @Override
    public float denormalize(float normalized) {
        if (curve != null) {
            return curve.denormalize(normalized);
        }
        if (total == 0) {
            return 0.0f;
        }
        float index = normalized * total;
        for (CurveSegmentBuilder segment : segments) {
            if (index <= segment.span) {
                return segment.start + index * segment.step;
            }
            index -= segment.span;
        }
        return segments[segments.length - 1].end;
    }

    @Override
    public float snap(float normalized) {
        return curve != null ? curve.snap(normalized) : super.snap(normalized);
    }

    @Override
    public float toIndex(float normalized) {
        return curve != null ? curve.toIndex(normalized) : super.toIndex(normalized);
    }

    @Override
    public float fromIndex(float index) {
        return curve != null ? curve.fromIndex(index) : super.fromIndex(index);
    }

    @Override
    public String formatShort(float normalized) {
        if (curve != null) {
            return curve.formatShort(normalized);
        }
        return ValueFormat.formatFixed(toDisplay(normalized), precision, false);
    }
}
