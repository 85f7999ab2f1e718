package blob.effects;

import blob.control.ControlFactory;

/**
 * The HD hall reverb block, and the views of reverb slots that other reverbs share: decay, ratios,
 * delays and the low and high cut.
 */
public class LowCutParams extends ParamGroupNode<EffectModule> {
    public LowCutParams(EffectModule effect, boolean twoSlots) {
        super(effect, twoSlots ? 2 : 1);
    }

    @Override
    public void build() {
        addParam("decay", decayParam(effect.paramSlots[0]));
        addParam("pDly", delayTimeParam(effect.paramSlots[1], "Init Delay"));
        addParam("hiRatio", hiRatioParam(effect.paramSlots[2]));
        addParam("diff", EarlyReflections.diffusionParam(effect.paramSlots[3]));
        addParam("lc", lowCutParam(effect.paramSlots[4]));
        addParam("hi", highCutParam(effect.paramSlots[5]));
    }

    @Override
    public String getName() {
        return "Rev. HD Hall";
    }

    @Override
    public final String getCategory() {
        return "Reverb";
    }

    /**
     * 0.2 to 10 s over raw 0..98, 0.1 s a step.
     */
    public static ControlFactory.FloatBinding decayParam(ParamSlot slot) {
        return slot.floatParam("Decay", 0.2F, 10.0F, 0, 98, false, " s", 1, 0.5F);
    }

    /**
     * 0 to 100 ms over raw 0..100.
     */
    public static ControlFactory.FloatBinding delayTimeParam(ParamSlot slot, String label) {
        return slot.floatParam(label, 0.0F, 100.0F, 0, 100, false, " ms", 0, 0.0F);
    }

    /**
     * 0.1 to 2.4 over raw 0..23.
     */
    public static ControlFactory.FloatBinding loRatioParam(ParamSlot slot) {
        return slot.floatParam("Lo Ratio", 0.1F, 2.4F, 0, 23, false, "", 1, 0.5F);
    }

    /**
     * 0.1 to 1.0 over raw 0..9.
     */
    public static ControlFactory.FloatBinding hiRatioParam(ParamSlot slot) {
        return slot.floatParam("Hi Ratio", 0.1F, 1.0F, 0, 9, false, "", 1, 0.5F);
    }

    /**
     * 20 to 600 Hz on a log scale over raw 0..100.
     */
    public static ControlFactory.FloatBinding lowCutParam(ParamSlot slot) {
        return slot.floatParam("Lo Cut", 20.0F, 600.0F, 0, 100, true, " Hz", 0, 0.0F);
    }

    /**
     * 200 Hz to 20 kHz on a log scale over raw 0..100.
     */
    public static ControlFactory.FloatBinding highCutParam(ParamSlot slot) {
        return slot.floatParam("Hi Cut", 200.0F, 20000.0F, 0, 100, true, " Hz", 0, 1.0F);
    }
}
