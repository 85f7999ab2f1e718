package blob.sends;

import blob.binding.Binding;
import blob.binding.TypedBinding;
import blob.codec.Codecs;
import blob.extra.ExtraHandler;
import blob.format.Formats;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.param.ParamBuilder;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * Base of the factories that make the send section of a channel for the node builder that owns
 * them; as the builder's extra block, building it makes the section. Where the owner is a node
 * builder, the bindings are made with its controller's parameter factory, registered in its
 * registry and scaled with its controller's formats.
 */
public abstract class SendFactory<O> extends ExtraHandler<O> {
	protected final O owner;
	protected final ChannelController<?> context;
	protected final ParamBuilder builder;
	protected final HandlerRegistry store;
	protected final Formats config;

	public SendFactory(O owner) {
		super(owner);
		this.owner = owner;
		if (owner instanceof NodeBuilder) {
			NodeBuilder<?> node = (NodeBuilder<?>) owner;
			this.context = node.source;
			this.builder = node.source.bindingFactory;
			this.store = node.scope;
			this.config = node.source.busRouter instanceof Formats ? (Formats) node.source.busRouter : null;
		} else {
			this.context = null;
			this.builder = null;
			this.store = null;
			this.config = null;
		}
	}

	public abstract SendSection createBandEntries();

	@Override
	public Object build() {
		return createBandEntries();
	}

	protected Binding<Boolean> boolBinding(String path, boolean value) {
		return new TypedBinding<>(builder.bind(path, value), Codecs.booleanCodec);
	}

	protected Binding<Integer> intBinding(String path, int value, ColorValue scale) {
		return new TypedBinding<>(builder.bind(path, value, scale), Codecs.intCodec);
	}

	/**
	 * A value on the given scale that starts at the scale's default.
	 */
	protected Binding<Float> rangeBinding(String path, ColorValue scale) {
		return new TypedBinding<>(builder.rangeParam(path, scale), Codecs.floatCodec);
	}
}
