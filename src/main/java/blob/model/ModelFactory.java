package blob.model;

import blob.dynamics.DynamicsContext;
import blob.format.FormatCatalog;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.param.ParamBuilder;
import blob.params.Param;
import blob.style.ColorValue;

/**
 * Builds one dynamics model of a channel; each value made with param or boolParam is registered
 * with the context's registry.
 */
public abstract class ModelFactory<T, C extends DynamicsContext> {
    protected final C context;
    protected final ChannelController<?> controller;
    protected final ParamBuilder paramBuilder;
    protected final HandlerRegistry binder;
    protected final FormatCatalog formats;

    protected ModelFactory(C context) {
        this.context = context;
        this.controller = context.host;
        this.paramBuilder = context.paramBuilder;
        this.binder = context.paramBuilder.registry;
        this.formats = context.formats;
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected final Param<Float> param(String key, ColorValue format) {
        Param<Float> param = paramBuilder.rangeParam(key, format);
        binder.register(param);
        return param;
    }

    protected final Param<Boolean> boolParam(String key, boolean value) {
        Param<Boolean> param = paramBuilder.bindBoolean(key, value);
        binder.register(param);
        return param;
    }
}
