/*
 * Effect named "Sweep Filter Auto" that adds a rate knob and a waveform choice to the parameters
 * EffectBase sets up.
 */
package blob.me;

public final class SweepFilterAuto extends EffectBase {
    protected SweepFilterAuto(EffectParams effectParams) {
        super(effectParams);
    }

    @Override
    public final void initParams() {
        // Base parameters come first, then knob slots 11 and 12 are registered as "rate" (with "
        // Hz" suffix) and "waveform".
        super.initParams();
        Control rate = params.knobs[11].createKnob("Rate", 0.02f, 10.0f, 0.01f, false, " Hz", 1, 0.0f);
        addParameter("rate", rate);
        Control waveform = params.knobs[12].createChoice(Waveforms.choices());
        addParameter("waveform", waveform);
    }

    @Override
    public final String getName() {
        return "Sweep Filter Auto";
    }
}
