/*
 * Builds a routing assignment whose parts depend on two flags that must be set before create is
 * called. With maskEnabled, one integer mask model is split into six per-bit toggles for mute
 * groups. With vcaEnabled, one integer VCA model backs a toggle per VCA group. Both stored models
 * are registered before their toggles are made.
 */
package blob.strip6;

import blob.model2.ValueModel;
import blob.control.BitMaskConverter;
import blob.control.IntToggleProperty;
import blob.module.ModuleFactory;
import blob.module.RoutingAssign;
import blob.stripconfig.ChannelConfig;

public final class MaskRoutingFactory extends ModuleFactory<RoutingAssign, ChannelConfig> {

    public boolean maskEnabled;
    public boolean vcaEnabled;

    public MaskRoutingFactory(ChannelConfig config) {
        super(config);
    }

    @Override
    public final RoutingAssign create() {
        RoutingAssign facade = new RoutingAssign(controller);
        if (maskEnabled) {
            ValueModel mask = bindings.create(config.prefix + "mgmask", 0);
            registry.register(mask);

            // one toggle per bit of the mute group mask
            ValueModel[] models = new ValueModel[6];
            for (int i = 0; i < models.length; i++) {
                // Toggle i follows the bit of value 1 << i, so toggle 3 tracks bit value 8 of the
                // mask.
                models[i] = new BitMaskConverter(mask, 1 << i);
            }
            facade.setMuteGroups(models);
        }
        if (vcaEnabled) {
            ValueModel dedVCA = bindings.create(config.prefix + "vca", -1);
            registry.register(dedVCA);

            ValueModel[] vca = new ValueModel[controller.model.vcaGroup.length];
            for (int v = 0; v < vca.length; v++) {
                // Every toggle reads the one stored integer, which starts at -1, and each is given
                // its own index v with -1 as the other value.
                vca[v] = new IntToggleProperty(dedVCA, v, -1);
            }
            facade.setVcaAssign(vca);
        }
        return facade;
    }
}
