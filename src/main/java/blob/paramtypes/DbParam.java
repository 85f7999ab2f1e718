package blob.paramtypes;

import blob.range.ParamRange;

/**
 * Level in decibels from min to max in equal steps.
 */
public class DbParam extends ParamRange {
    public DbParam(String label, float min, float max, float step, int precision) {
        this(label, min, max, step, precision, 0.0f);
    }

    public DbParam(String label, float min, float max, float step, int precision, float defaultPosition) {
        super(min, max, step, " dB", precision, label, defaultPosition);
    }
}
