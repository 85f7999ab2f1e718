package blob.scale;

import blob.range.ParamRange;

/**
 * A level range in dB, linear from min to max in a fixed number of steps, whose default is given
 * as a level.
 */
public class DbRange extends ParamRange {
    public final int steps;

    public DbRange(float min, float max, int steps, int defaultDb, float step, String unit, int precision) {
        super(min, max, step, unit, precision, "", max == min ? 0.0f : (defaultDb - min) / (max - min));
        this.steps = steps;
    }
}
