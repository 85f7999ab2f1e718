package blob.paramtypes;

import blob.range.ParamRange;

/**
 * Linear scale from min to max that the device stores as raw values from rawMin to rawMax; either
 * pair may run downwards.
 */
public class RangeParam extends ParamRange {
    private final int rawMin;
    private final int rawMax;

    public RangeParam(float min, float max, int rawMin, int rawMax, float step, String unit, int precision) {
        super(min, max, step, unit, precision, "", 0.0f);
        this.rawMin = rawMin;
        this.rawMax = rawMax;
    }

    @Override
    public float normalize(float raw) {
        if (rawMax == rawMin) {
            return 0.0f;
        }
        return clamp((raw - rawMin) / (float) (rawMax - rawMin));
    }

    @Override
    public float denormalize(float normalized) {
        return Math.round(rawMin + normalized * (rawMax - rawMin));
    }

    @Override
    public float toDisplay(float normalized) {
        return min + normalized * (max - min);
    }

    @Override
    public float fromDisplay(float display) {
        return max == min ? 0.0f : (display - min) / (max - min);
    }
}
