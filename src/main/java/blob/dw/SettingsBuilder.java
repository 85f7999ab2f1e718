package blob.dw;

import blob.format.Formats;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * Base of the builders that make one settings section of a channel for the node builder that owns
 * them. Where the owner is a node builder, the values are made with its controller's parameter
 * factory, registered in its registry and scaled with the scales its controller names.
 */
public abstract class SettingsBuilder<S, O> {
    protected final O owner;
    protected final ParamBuilder params;
    protected final HandlerRegistry registry;
    protected final Formats ids;
    /**
     * The controller of the owner, where the owner is a node builder.
     */
    protected final ChannelController<?> source;

    public SettingsBuilder(O owner) {
        this.owner = owner;
        if (owner instanceof NodeBuilder) {
            NodeBuilder<?> node = (NodeBuilder<?>) owner;
            this.params = node.source.bindingFactory;
            this.registry = node.scope;
            this.ids = node.source.busRouter instanceof Formats ? (Formats) node.source.busRouter : null;
            this.source = node.source;
        } else {
            this.params = null;
            this.registry = null;
            this.ids = null;
            this.source = null;
        }
    }

    protected ValueModel<Boolean> bindValue(String path, boolean value) {
        return params.bind(path, value);
    }

    protected ValueModel<Integer> bindValue(String path, int value, ColorValue scale) {
        return params.bind(path, value, scale);
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected ValueModel<Float> bindValue(String path, ColorValue scale) {
        return params.rangeParam(path, scale);
    }
}
