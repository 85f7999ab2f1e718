package blob.inserts;

import blob.device.DeviceTable;
import blob.devices.DeviceBlock;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * A slot of the effect rack that channels insert into, with the switch of its insert mode.
 */
public class ChannelSlot extends DeviceBlock {
	public final ValueModel<Boolean> valueSource = ParamFactory.create(Boolean.FALSE);

	public ChannelSlot(DeviceTable<?> parent, int index) {
		super(parent, index);
	}
}
