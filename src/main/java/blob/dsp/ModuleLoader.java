package blob.dsp;

import blob.builder.ChannelFactory;
import blob.builder.NodeBuilderBase;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.types.ParamTypes;

/**
 * Builds one module of a channel strip; each value it binds is released when the strip is removed.
 */
public abstract class ModuleLoader<T, F extends ChannelFactory> extends NodeBuilderBase<T, F> {
	protected final HandlerRegistry registry;
	protected final ParamTypes definitions;

	protected ModuleLoader(F factory) {
		super(factory);
		this.registry = factory.registry;
		this.definitions = factory.definitions;
	}

	public abstract T build();

	protected final ValueModel<?> bind(String key, Object value) {
		ValueModel<?> model = ParamFactory.create(registry, key, value, null);
		registry.onRemoved(model);
		return model;
	}
}
