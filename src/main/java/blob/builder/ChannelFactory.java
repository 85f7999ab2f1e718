package blob.builder;

import blob.handler2.HandlerRegistry;
import blob.types.ParamTypes;

/**
 * What the loaders of a channel's modules take from their controller: the registry of its values
 * and the types of its parameters.
 */
public class ChannelFactory {
	public final HandlerRegistry registry;
	public final ParamTypes definitions;

	public ChannelFactory(HandlerRegistry registry, ParamTypes definitions) {
		this.registry = registry;
		this.definitions = definitions;
	}
}
