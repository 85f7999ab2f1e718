package blob.effects;

import blob.control.ControlFactory;

/**
 * The chorus block, and the level view that other effects share.
 */
public class LevelParams extends ParamGroupNode<EffectModule> {
    public LevelParams(EffectModule effect) {
        super(effect, 1);
    }

    @Override
    public void build() {
        addParam("rate", effect.paramSlots[0].floatParam("Rate", 0.05F, 10.0F, 0, 199, false, " Hz", 2, 0.0F));
        addParam("depth", levelParam(effect.paramSlots[1], "Depth"));
        addParam("dly", LowCutParams.delayTimeParam(effect.paramSlots[2], "Delay"));
        addParam("lc", LowCutParams.lowCutParam(effect.paramSlots[3]));
        addParam("hi", LowCutParams.highCutParam(effect.paramSlots[4]));
    }

    @Override
    public String getName() {
        return "Chorus";
    }

    @Override
    public final String getCategory() {
        return "Modulation";
    }

    /**
     * 0 to 100 % over raw 0..100.
     */
    public static ControlFactory.FloatBinding levelParam(ParamSlot slot, String label) {
        return slot.floatParam(label, 0.0F, 100.0F, 0, 100, false, " %", 0, 1.0F);
    }
}
