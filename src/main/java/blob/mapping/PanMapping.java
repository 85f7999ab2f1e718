package blob.mapping;

import blob.range.ParamRange;

/**
 * The pan scale: -100 (left) to 100 (right) in whole steps, centred by default.
 */
public final class PanMapping extends ParamRange {
    public PanMapping() {
        super(-100.0f, 100.0f, 1.0f, "", "Pan", 0.5f);
    }
}
