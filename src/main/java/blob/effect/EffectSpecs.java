package blob.effect;

import blob.range.ParamRange;

/**
 * Scales that the effects of several devices share.
 */
public final class EffectSpecs {
    private EffectSpecs() {
    }

    /**
     * Delay time of one tap of a delay, 1 to 1000 ms in 1 ms steps, named after its side.
     */
    public static final class TapSpec extends ParamRange {
        public TapSpec(String side) {
            super(1.0f, 1000.0f, 1.0f, " ms", 0, "Tap " + side, 0.0f);
        }
    }
}
