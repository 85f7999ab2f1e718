package blob.controller;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.mixer20.ChannelController;

/**
 * A controller whose channels have linkable dynamics: after a link changes, {@link #update()}
 * applies the routing again so every view sees the new pairs.
 */
public abstract class DynamicsChannelController extends ChannelController<BaseDevice> {

	public DynamicsChannelController(EffectBase context) {
		super(context);
	}

	/**
	 * Applies the routing of all strips again.
	 */
	public void update() {
		runTask();
	}
}
