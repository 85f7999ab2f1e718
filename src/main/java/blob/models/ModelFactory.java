package blob.models;

import blob.binding.Binding;
import blob.binding.TypedBinding;
import blob.codec.Codecs;
import blob.format.Formats;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.param.ParamBuilder;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * Base of the factories that make one model of a channel for the node builder that owns them.
 * Where the owner is a node builder, the model's bindings are made with its controller's parameter
 * factory, registered in its registry and scaled with its controller's formats.
 */
public abstract class ModelFactory<T, O> {
    protected final O owner;
    protected final ChannelController<?> context;
    protected final ParamBuilder builder;
    protected final HandlerRegistry store;
    protected final Formats config;

    public ModelFactory(O owner) {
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
