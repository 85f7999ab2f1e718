package blob.spec;

import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.routing.BusRouter;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * Base of the factories that make one section of a channel strip. Each value is made with the
 * strip controller's binding factory; the ones made through bind are also registered in the
 * strip's scope, and the scales come from the controller's formats.
 */
public abstract class SpecFactory<T, S extends NodeBuilder<?>> {
    protected final S node;
    protected final ChannelController<?> source;
    protected final ParamBuilder binder;
    protected final HandlerRegistry store;
    protected final BusRouter config;
    protected final S owner;
    protected final ParamBuilder params;
    protected final HandlerRegistry registry;
    protected final BusRouter context;

    protected SpecFactory(S node) {
        this.node = node;
        this.source = node.source;
        this.binder = source.bindingFactory;
        this.store = node.scope;
        this.config = source.busRouter;
        this.owner = node;
        this.params = binder;
        this.registry = store;
        this.context = config;
    }

    protected final <V> ValueModel<V> bind(String key, V value) {
        ValueModel<V> model = binder.bind(key, value);
        store.register(model);
        return model;
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected final ValueModel<Float> bind(String key, ColorValue scale) {
        ValueModel<Float> model = binder.rangeParam(key, scale);
        store.register(model);
        return model;
    }

    protected final <V> ValueModel<V> bind(String key, V value, ColorValue scale) {
        ValueModel<V> model = binder.bind(key, value, scale);
        store.register(model);
        return model;
    }

    /**
     * The same as {@link #bind(String, ColorValue)}.
     */
    protected final ValueModel<Float> labeled(String key, ColorValue scale) {
        return bind(key, scale);
    }
}
