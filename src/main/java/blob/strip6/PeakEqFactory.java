/*
 * Builds a band panel of per-band level models keyed by "eq.peak", the slot suffix and the band
 * number. For the second channel of a layout type 6 pair, its enable flag is the bypass of the
 * peak EQ already in config.effects. Otherwise a fresh "eq.bypass" flag is created, registered and
 * inverted. Each level starts at 0.5 and is registered with the config bindings.
 */
package blob.strip6;

import blob.model2.ValueModel;
import blob.control.NegationConverter;
import blob.gauge.BandPanel;
import blob.mixerhost.ModelHost;
import blob.stripconfig.ChannelConfig;

import java.util.ArrayList;
import java.util.List;

public final class PeakEqFactory extends BandPanel {

    public PeakEqFactory(ChannelConfig config) {
        super(BANDS);
        String base = config.prefix + "eq.peak" + config.slotSuffix() + ".";

        if (config.layout.type == 6 && config.mode != 0) {
            setEnabled(config.effects.peakEq().getBypass());
        } else {
            ModelHost controller = (ModelHost) config.host;
            // Same key as the EqModule bypass and without the slot suffix.
            ValueModel model = controller.modelFactory.create(config.prefix + "eq.bypass", false);
            config.bindings.register(model);
            setEnabled(new NegationConverter(model));
        }

        List<ValueModel<Float>> models = new ArrayList<>();
        for (int b = 0; b < getBands().length; b++)
        {
            ModelHost control = (ModelHost) config.host;
            ValueModel<Float> levelModel =
                    control.modelFactory.create(base + b,
                            0.5f, config.paramIds.peakLevel);
            models.add(levelModel);
            config.bindings.register(levelModel);
        }
        setGains(models);
        setTag((Object) null);
    }
}
