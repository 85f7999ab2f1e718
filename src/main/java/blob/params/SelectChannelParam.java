package blob.params;

import blob.mix.ServiceContext;
import blob.param.Param;

/**
 * Makes the strip at a place of the current layer the selected channel when its control is
 * pressed.
 */
public class SelectChannelParam extends Param {
	public int index;
	public int channel;

	public SelectChannelParam(ServiceContext serviceContext) {
		super("selectCh", serviceContext);
	}

	@Override
	public final int getIndex() {
		return index;
	}

	@Override
	public final boolean setState(boolean active, Object source) {
		if (active) {
			services.getChannelState().channelSelect.update(LayerParam.stripAt(services, channel), source);
		}
		return true;
	}
}
