package blob.fx;

import blob.device.DeviceTable;
import blob.devices.DeviceBlock;
import blob.parameter.IntParameter;

/**
 * An effect rack that also reports meters: one channel an effect, and the parameters of all its
 * effects, the same number for each, one effect after the other.
 */
public class FxProcessor extends DeviceTable<DeviceBlock> {
	public final FxChannel[] channels;
	public final IntParameter[] params;

	public FxProcessor(int effectCount, int paramsPerEffect) {
		channels = new FxChannel[effectCount];
		for (int i = 0; i < effectCount; i++) {
			channels[i] = new FxChannel();
		}
		params = new IntParameter[effectCount * paramsPerEffect];
		for (int i = 0; i < params.length; i++) {
			params[i] = new IntParameter();
		}
	}
}
