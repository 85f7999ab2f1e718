package blob.values;

import blob.bound.MappedParameter;
import blob.meter2.Meter;
import blob.meter2.ParameterMeter;

/**
 * The renderers a meter is drawn with where its layout chooses none.
 */
public final class ColorDefaults {
    public static final Meter.Factory<MappedParameter> DEFAULT_FACTORY = new ParameterMeter.GaugeFactory<>();

    private ColorDefaults() {
    }
}
