package blob.cleffects;

import blob.effects.EffectModule;
import blob.effects.ParamGroupNode;

/**
 * Effect without its own layout: every parameter slot as its raw value, 0 to 127.
 */
public class GenericEffectParams extends ParamGroupNode<EffectModule> {
    public GenericEffectParams(MultiEffect effect) {
        super(effect, 1);
    }

    @Override
    public final void build() {
        for(int i = 0; i < this.effect.paramSlots.length; ++i) {
            this.addParam("p" + i, this.effect.paramSlots[i].floatParam("Param " + (i + 1), 0.0F, 127.0F, 0, 127, false, "", 0, 0.0F));
        }
    }

    @Override
    public String getName() {
        return "Effect";
    }

    @Override
    public final String getCategory() {
        return "Effect";
    }
}
