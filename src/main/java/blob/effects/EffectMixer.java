package blob.effects;

import blob.device.DeviceTable;
import blob.devices.DeviceBlock;
import blob.model2.ValueModel;
import blob.dsp.DspBlock;
import blob.param.ParamFactory;

/**
 * The effect rack of a console with four effect blocks, each with its levels and parameters, and
 * the peak meters of the two outputs of every block.
 */
public class EffectMixer extends DeviceTable<DeviceBlock> {
    public final DspBlock[] nodes = {new DspBlock(), new DspBlock(), new DspBlock(), new DspBlock()};
    public final ValueModel<float[]> peaks = ParamFactory.create(new float[8]);
}
