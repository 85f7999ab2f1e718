/*
 * Sets the new channel's type model from the host element's kind: 4 gives 2, 8 gives 4, 6 gives 7,
 * any other kind 0.
 */
package blob.channel9;

import blob.device3.DeviceBase;
import blob.pipeline.LabelledChannel;

public class ChannelMapper extends LabelledChannel {

	public ChannelMapper(DeviceBase<?, ?> host, String controlKey) {
		super(host, controlKey);
		int channelId = switch (host.element.kind) {
			case 4 -> 2;
			case 8 -> 4;
			case 6 -> 7;
			default -> 0;
		};
        typeModel.setValue(channelId, null);
	}

}
