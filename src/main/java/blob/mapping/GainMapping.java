package blob.mapping;

import blob.range.ParamRange;

/**
 * The gain scale: -60 dB to +10 dB in tenths of a dB, 0 dB by default.
 */
public final class GainMapping extends ParamRange {
    public GainMapping() {
        super(-60.0f, 10.0f, 0.1f, "dB", "Gain", 60.0f / 70.0f);
    }
}
