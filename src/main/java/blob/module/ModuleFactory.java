package blob.module;

import blob.handler2.HandlerRegistry;
import blob.host.ControlHost;
import blob.mixerhost.ValueFactory;
import blob.mixermodel.ConsoleModel;
import blob.model2.ValueModel;
import blob.stripconfig.ChannelConfig;
import blob.style.ColorValue;
import blob.types.ParamTypes;

/**
 * Builds one module of a strip from its strip configuration; each value that createModel makes is
 * registered with the strip's bindings.
 */
public abstract class ModuleFactory<T, C extends ChannelConfig> {
    protected final C config;
    protected final ControlHost<? extends ConsoleModel> controller;
    protected final ValueFactory bindings;
    protected final HandlerRegistry registry;
    protected final ParamTypes params;

    protected ModuleFactory(C config) {
        this.config = config;
        this.controller = config.host;
        this.registry = config.bindings;
        this.bindings = new ValueFactory(config.bindings);
        this.params = config.paramIds;
    }

    public abstract T create();

    protected final <V> ValueModel<V> createModel(String key, V value) {
        ValueModel<V> model = bindings.create(key, value);
        registry.register(model);
        return model;
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected final ValueModel<Float> createModel(String key, ColorValue type) {
        ValueModel<Float> model = bindings.rangeParam(key, type);
        registry.register(model);
        return model;
    }
}
