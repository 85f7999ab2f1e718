package blob.effect;

import blob.model2.ValueModel;
import blob.param.LfoSampler;
import blob.param.ParamFactory;

/**
 * A channel's low-frequency oscillator: its envelope (attack, decay, sustain, release), output
 * level and on switch, and the sampler that carries it to a route.
 */
public class LFO {
    private final ValueModel<Float> attack = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> decay = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> sustain = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> release = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> output = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Boolean> active = ParamFactory.create(Boolean.FALSE);
    private final LfoSampler sampler = new LfoSampler();

    public final ValueModel<Float> getAttack() {
        return attack;
    }

    public final ValueModel<Float> getDecay() {
        return decay;
    }

    public final ValueModel<Float> getSustain() {
        return sustain;
    }

    public final ValueModel<Float> getRelease() {
        return release;
    }

    public final ValueModel<Float> getOutput() {
        return output;
    }

    public final ValueModel<Boolean> getActive() {
        return active;
    }

    public final LfoSampler getSampler() {
        return sampler;
    }
}
