package blob.mapping;

import blob.range.ParamRange;

/**
 * The trim scale: -24 dB to +24 dB in tenths of a dB, 0 dB by default.
 */
public final class TrimMapping extends ParamRange {
    public TrimMapping() {
        super(-24.0f, 24.0f, 0.1f, "dB", "Trim", 0.5f);
    }
}
