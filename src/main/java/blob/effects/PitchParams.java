package blob.effects;

import blob.control.ControlFactory;
import blob.ej.ParamSpec;
import blob.model2.ValueModel;
import blob.range.ParamRange;

/**
 * The views of a pitch voice's slots: semitones, fine tune, pan and delay.
 */
public final class PitchParams {
    private PitchParams() {
    }

    /**
     * -24 to 24 semitones over raw 0..48.
     */
    public static ControlFactory.FloatBinding pitchParam(ParamSlot slot, String label) {
        return slot.floatParam(label, -24.0F, 24.0F, 0, 48, false, "", 0, 1.0F);
    }

    /**
     * -50 to 50 cents over raw 0..100.
     */
    public static ControlFactory.FloatBinding fineParam(ParamSlot slot, String label) {
        return slot.floatParam(label, -50.0F, 50.0F, 0, 100, false, "", 0, 1.0F);
    }

    /**
     * -63 to 63 over raw 0..126, centre at raw 63.
     */
    public static ControlFactory.FloatBinding panParam(ParamSlot slot, String label) {
        return slot.floatParam(label, -63.0F, 63.0F, 0, 126, false, "", 0, 0.5F);
    }

    public static ValueModel<Float> voiceDelayParam(ParamSlot slot, String label) {
        return slot.specParam(new ParamSpec(new ParamRange(0.0F, 1000.0F, 1.0F, " ms", 1, label, 0.0F), 1));
    }
}
