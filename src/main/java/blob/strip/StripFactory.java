package blob.strip;

import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.param.ParamBuilder;
import blob.tree3.NodeBuilder;

/**
 * Base of the factories that make one control of a strip from the strip's spec. Where the spec is
 * a node builder, the control's values are made with its controller's parameter factory and
 * registered in its registry.
 */
public abstract class StripFactory<T, S> {
    protected final S spec;
    protected final ChannelController<?> controller;
    protected final ParamBuilder factory;
    protected final HandlerRegistry registry;

    public StripFactory(S spec) {
        this.spec = spec;
        if (spec instanceof NodeBuilder) {
            NodeBuilder<?> node = (NodeBuilder<?>) spec;
            this.controller = node.source;
            this.factory = node.source.bindingFactory;
            this.registry = node.scope;
        } else {
            this.controller = null;
            this.factory = null;
            this.registry = null;
        }
    }

    public abstract T create();
}
