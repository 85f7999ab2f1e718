package blob.block;

import blob.busnode.NodeBase;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.routing.BusRouter;
import blob.style.ColorValue;

/**
 * Builds one block of a bus element node; each value it binds is released when the node is
 * removed.
 */
public abstract class BlockBuilder<T, O extends NodeBase<?, ?>> {
    protected final O owner;
    protected final ChannelController<?> controller;
    protected final HandlerRegistry handlers;
    protected final ParamBuilder bindings;
    protected final BusRouter formats;

    protected BlockBuilder(O owner) {
        this.owner = owner;
        this.controller = owner.source;
        this.handlers = owner.scope;
        this.bindings = controller.bindingFactory;
        this.formats = controller.busRouter;
    }

    protected final ValueModel<Boolean> bindFlag(String key, boolean value) {
        ValueModel<Boolean> model = bindings.bind(key, value);
        handlers.onRemoved(model);
        return model;
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected final ValueModel<Float> bindFormatted(String key, ColorValue format) {
        ValueModel<Float> model = bindings.rangeParam(key, format);
        handlers.onRemoved(model);
        return model;
    }
}
