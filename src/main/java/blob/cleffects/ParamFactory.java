/*
 * Static helpers that the parameter groups share, so each common kind of control is set up the
 * same way: low pass filter, 0 to 10 unit, millisecond delay, signed percent and high ratio. Each
 * helper only passes fixed arguments to the given ParamSlot.
 */
package blob.cleffects;

import blob.control.ControlFactory;
import blob.effects.ParamSlot;
import blob.range.ParamRange;
import blob.ej.ParamSpec;
import blob.model2.ValueModel;

public final class ParamFactory {
    public static ControlFactory.FloatBinding lpfParam(ParamSlot slot) {
        return slot.floatParam("LPF", 50.0F, 16500.0F, 0, 101, true, " Hz", 0, 1.0F);
    }

    public static ControlFactory.FloatBinding unitParam(ParamSlot slot, String label) {
        return slot.floatParam(label, 0.0F, 10.0F, 0, 10, false, "", 0, 0.5F);
    }

    public static ValueModel<Float> msDelayParam(ParamSlot slot, String label, float maxMs) {
        // The caller sets the upper bound: 1000 for the dual pitch delay and 500 for the reverb
        // initial delay.
        return slot.specParam(new ParamSpec(new ParamRange(0.0F, maxMs, 1.0F, " ms", 1, label, 0.0F), 1));
    }

    public static ControlFactory.FloatBinding percentParam(ParamSlot slot, String label) {
        // Percent values run from -99 to 99.
        return slot.floatParam(label, -99.0F, 99.0F, 0, 198, false, " %", 0, 0.5F);
    }

    public static ControlFactory.FloatBinding highRatioParam(ParamSlot slot) {
        return slot.floatParam("High Ratio", 0.1F, 1.0F, 0, 9, false, "", 1, 0.5F);
    }
}
