package blob.effects;

/**
 * The gate reverb block: a dense reverb cut off after its gate time.
 */
public class GateReverb extends ParamGroupNode<EffectModule> {
    public GateReverb(EffectModule effect) {
        super(effect, 1);
    }

    @Override
    public void build() {
        addParam("pDly", LowCutParams.delayTimeParam(effect.paramSlots[0], "Init Delay"));
        addParam("diff", EarlyReflections.diffusionParam(effect.paramSlots[1]));
        addParam("dens", LevelParams.levelParam(effect.paramSlots[2], "Density"));
        addParam("lc", LowCutParams.lowCutParam(effect.paramSlots[3]));
        addParam("hi", LowCutParams.highCutParam(effect.paramSlots[4]));
    }

    @Override
    public String getName() {
        return "Gate Reverb";
    }

    @Override
    public final String getCategory() {
        return "Reverb";
    }
}
