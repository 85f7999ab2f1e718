/*
 * Builds a noise gate with a fresh curve and five models under "gate.": threshold, depth, attack,
 * hold and release. Each takes its default from the matching gate entry in params. The bypass is
 * stored as a flag defaulting to true and exposed inverted through a NegationConverter.
 */
package blob.strip6;

import blob.model2.ValueModel;
import blob.control.NegationConverter;
import blob.dynamics.GateCurve;
import blob.module.Gate;
import blob.module.ModuleFactory;
import blob.stripconfig.ChannelConfig;

public final class GateFactory extends ModuleFactory<Gate, ChannelConfig> {

    public GateFactory(ChannelConfig config) {
        super(config);
    }

    @Override
    public final Gate create() {
        Gate gate = new Gate();
        gate.curve = new GateCurve();
        String prefix = config.prefix + "gate.";
        ValueModel byp = createModel(prefix + "bypass", true);
        gate.setBypass(new NegationConverter(byp));
        gate.setThreshold(createModel(prefix + "thresh", params.gateThreshold));
        gate.setDepth(createModel(prefix + "depth", params.gateDepth));
        gate.setAttack(createModel(prefix + "attack", params.gateAttack));
        gate.setHold(createModel(prefix + "hold", params.gateHold));
        gate.setRelease(createModel(prefix + "release", params.gateRelease));
        return gate;
    }
}
