package blob.engine;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.param.ParamBuilder;

/**
 * Controller of a console whose values are addressed by path: the factory that binds a path to a
 * value, and the registry that the bound values are dispatched through.
 */
public abstract class ParamSource<T extends BaseDevice> extends ChannelController<T> {

	public ParamBuilder values;

	public ParamSource(EffectBase context) {
		super(context);
	}

	@Override
	public ParamBuilder createBindingFactory() {
		values = super.createBindingFactory();
		return values;
	}

	public final HandlerRegistry getRegistry() {
		return getRenderContext();
	}
}
