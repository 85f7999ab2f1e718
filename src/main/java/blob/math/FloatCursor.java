package blob.math;

/**
 * The last value of a scan along a curve, to tell where the curve crosses a level.
 */
public final class FloatCursor {
    public float last;

    /**
     * Whether the curve passes the level between the last value and the next one, touching it
     * included.
     */
    public boolean crosses(float next, float level) {
        return (last <= level && next >= level) || (last >= level && next <= level);
    }
}
