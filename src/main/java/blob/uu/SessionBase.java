package blob.uu;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.mixer20.ChannelController;

/**
 * Base of the controllers of a console whose strips are grouped by strip number, as the strip
 * links read them.
 */
public abstract class SessionBase<T extends BaseDevice> extends ChannelController<T> {
	protected SessionBase(EffectBase slot) {
		super(slot);
	}
}
