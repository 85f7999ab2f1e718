package blob.scale;

/**
 * Scale of a meter: the values of its marks in decibels, their labels, and the segments of its
 * ticks and of its coloured ranges; each may be absent (null).
 */
public interface Gauge {
    float[] getValues();

    String[] getLabels();

    CurveSegment.Builder getMajorTicks();

    CurveSegment.Builder getMinorTicks();

    CurveSegment.Builder getSegments();
}
