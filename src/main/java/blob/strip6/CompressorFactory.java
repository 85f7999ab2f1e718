/*
 * Builds a compressor whose parameters are models keyed by "dyn" plus the slot suffix under the
 * config prefix. For the second channel of a layout type 6 pair, the bypass is borrowed from the
 * compressor already held in config.effects. Otherwise it is a fresh "dyn.bypass" flag read
 * through a NegationConverter. Soft knee is a boolean model that is both bound under the dynamics
 * soft-knee id and wrapped in a toggle control built with 3.0.
 */
package blob.strip6;

import blob.model2.ValueModel;
import blob.control.NegationConverter;
import blob.control.ToggleControl;
import blob.module.Compressor;
import blob.module.ModuleFactory;
import blob.dw.ParamIds;
import blob.stripconfig.ChannelConfig;

public final class CompressorFactory extends ModuleFactory<Compressor, ChannelConfig> {

    public CompressorFactory(ChannelConfig config) {
        super(config);
    }

    @Override
    public final Compressor create() {
        // With prefix "ch.1." and a slot suffix "2", the ratio key becomes "ch.1.dyn2.ratio".
        String prefix = config.prefix + "dyn" + config.slotSuffix() + ".";
        ValueModel bypassModel;
        // a linked stereo partner shares the bypass of its compressor
        if (config.layout.type == 6 && config.mode != 0) {
            // The partner's compressor must already sit in config.effects, so the first channel of
            // the pair has to be built before this one.
            ValueModel linked = config.effects.compressor().getBypass();
            bypassModel = linked;
        } else {
            // This key leaves out the slot suffix, unlike the parameter keys below, and the flag's
            // stored default of true is exposed inverted.
            ValueModel bypass = createModel(config.prefix + "dyn.bypass", true);
            bypassModel = new NegationConverter(bypass);
        }
        Compressor unmanaged = new Compressor();
        unmanaged.setBypass(bypassModel);
        unmanaged.setRatio(createModel(prefix + "ratio", params.ratio));
        unmanaged.setThreshold(createModel(prefix + "threshold", params.threshold));
        unmanaged.setAttack(createModel(prefix + "attack", params.attack));
        unmanaged.setRelease(createModel(prefix + "release", params.release));
        unmanaged.setOutGain(createModel(prefix + "outgain", params.outGain));
        ValueModel softModel = createModel(prefix + "softknee", false);
        unmanaged.bind(((ParamIds.Dynamics) null).softKnee, softModel);
        unmanaged.setSoftKnee(new ToggleControl(softModel, 3.0F));
        return unmanaged;
    }
}
