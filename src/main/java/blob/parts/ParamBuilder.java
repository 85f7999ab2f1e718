package blob.parts;

import blob.extra.ExtraHandler;
import blob.format.FormatCatalog;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * Base of the builders that make one part of a strip for the strip builder that owns them. Where
 * the owner is a node builder, the part's values are made with its controller's parameter factory,
 * registered in its registry and scaled with its controller's format catalog.
 */
public abstract class ParamBuilder<S, O> extends ExtraHandler<O> {
    protected final O owner;
    protected final ChannelController<?> context;
    protected final blob.param.ParamBuilder params;
    protected final FormatCatalog names;
    protected final HandlerRegistry registry;

    public ParamBuilder(O owner) {
        super(owner);
        this.owner = owner;
        if (owner instanceof NodeBuilder) {
            NodeBuilder<?> node = (NodeBuilder<?>) owner;
            this.context = node.source;
            this.params = node.source.bindingFactory;
            this.names = node.source.busRouter instanceof FormatCatalog ? (FormatCatalog) node.source.busRouter : null;
            this.registry = node.scope;
        } else {
            this.context = null;
            this.params = null;
            this.names = null;
            this.registry = null;
        }
    }

    /**
     * An on/off value that starts at the given state.
     */
    protected ValueModel<Boolean> flag(String key, boolean value) {
        return params.bind(key, value);
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected ValueModel<Float> value(String key, ColorValue scale) {
        return params.rangeParam(key, scale);
    }
}
