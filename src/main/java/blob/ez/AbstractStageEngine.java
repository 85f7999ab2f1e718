package blob.ez;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of a console whose channels are built on a stage: the base of the console families
 * whose routing and options are read from the stage's processors.
 */
public abstract class AbstractStageEngine<T extends BaseDevice> extends ChannelController<T> {

	private final List<ValueModel<?>> bindings = new ArrayList<>();

	public AbstractStageEngine(EffectBase context) {
		super(context);
	}

	/**
	 * The bindings that the engine's screens made on its parameters, kept for the engine's life.
	 */
	public List<ValueModel<?>> getBindings() {
		return bindings;
	}
}
