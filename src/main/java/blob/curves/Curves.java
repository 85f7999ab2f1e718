package blob.curves;

import blob.range.ParamRange;

/**
 * Scales shared by parameters of the same kind.
 */
public final class Curves {

    /**
     * The dry/wet mix of a signal, 0 to 100 %, fully wet by default.
     */
    public static class MixCurve extends ParamRange {
        public MixCurve() {
            super(0.0f, 100.0f, 1.0f, " %", "Mix", 1.0f);
        }
    }
}
