package blob.factory;

import blob.context.MixerContext;
import blob.handler2.HandlerRegistry;
import blob.mixerhost.ValueFactory;
import blob.model2.ValueModel;
import blob.registry.ParamRegistry;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * Builds one model of a track; each value that bindParam makes is registered with the track's
 * store.
 */
public abstract class ModelFactory<T, C extends NodeBuilder<MixerContext>> {
    protected final C track;
    protected final MixerContext controller;
    protected final ValueFactory bindingFactory;
    protected final HandlerRegistry store;
    protected final ParamRegistry config;

    protected ModelFactory(C track) {
        this.track = track;
        this.controller = track.source;
        this.bindingFactory = controller.paramBuilder;
        this.store = track.scope;
        this.config = controller.defaults;
    }

    public abstract T createModel();

    protected final ValueModel<Boolean> bindParam(String path, boolean value) {
        ValueModel<Boolean> model = bindingFactory.create(path, value);
        store.register(model);
        return model;
    }

    /**
     * A value on the given scale that starts at the scale's default, or at 0 where there is no
     * scale.
     */
    protected final ValueModel<Float> bindParam(String path, ColorValue type) {
        ValueModel<Float> model = type == null ? bindingFactory.create(path, 0f, (ColorValue) null)
                : bindingFactory.rangeParam(path, type);
        store.register(model);
        return model;
    }
}
