package blob.uu;

import blob.device.BaseDevice;
import blob.effect.EffectBase;

/**
 * The controller of a console session whose strips the strip manager links by strip number.
 */
public abstract class Session<T extends BaseDevice> extends SessionBase<T> {
	protected Session(EffectBase slot) {
		super(slot);
	}
}
