/*
 * Builds a de-esser as a generic control holding four models under the "deesser." prefix: an
 * enabled flag, ratio, threshold and frequency. Each model is bound to its parameter id. Ratio and
 * threshold reuse the dynamics ids and the same defaults the compressor takes. Frequency gets its
 * default from the "deEssFreq" entry.
 */
package blob.strip6;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.module.ModuleFactory;
import blob.dw.ParamIds;
import blob.stripconfig.ChannelConfig;

public final class DeEsserFactory extends ModuleFactory<ControlBase, ChannelConfig> {

    public DeEsserFactory(ChannelConfig config) {
        super(config);
    }

    @Override
    public final ControlBase create() {
        final String prefix = config.prefix + "deesser.";
        final ControlBase ctrl = new ControlBase();
        final ValueModel activeModel = createModel(prefix + "enabled", false);
        ctrl.bind(ParamIds.deEsserEnabled, activeModel);

        ValueModel ratioModel = createModel(prefix + "ratio", params.ratio);
        ctrl.bind(((ParamIds.Dynamics) null).ratio, ratioModel);

        ValueModel threshModel = createModel(prefix + "threshold", params.threshold);
        ctrl.bind(((ParamIds.Dynamics) null).threshold, threshModel);

        ValueModel freqModel = createModel(prefix + "freq", params.named("deEssFreq"));
        ctrl.bind(ParamIds.deEsserFreq, freqModel);
        return ctrl;
    }
}
