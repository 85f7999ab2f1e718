package blob.ez;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.mixer20.ChannelController;

/**
 * Controller of a console whose channels are built on a stage: the base of the console families
 * whose routing and options are read from the stage's processors.
 */
public abstract class AbstractStageEngine<T extends BaseDevice> extends ChannelController<T> {

	public AbstractStageEngine(EffectBase context) {
		super(context);
	}
}
