package blob.dw;

import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.mixerhost.ValueFactory;
import blob.model2.ValueModel;
import blob.nd.ChannelContext;
import blob.style.ColorValue;
import blob.ut.ChannelSettings;

/**
 * Builds one module of a channel; each value made with createSection or createParam is registered
 * with the controller.
 */
public abstract class ModuleBuilder<T, C extends ChannelContext> {
    protected final C context;
    protected final ChannelController<?> host;
    protected final ValueFactory paramBuilder;
    protected final HandlerRegistry registry;
    /**
     * The channel's settings: the scales and labels its values start from.
     */
    protected final ChannelSettings labels;

    protected ModuleBuilder(C context) {
        this.context = context;
        this.host = context.host;
        this.registry = context.registry;
        this.labels = context.settings;
        this.paramBuilder = new ValueFactory(context.registry);
    }

    public abstract T build();

    /**
     * The switch of a section.
     */
    protected final ValueModel<Boolean> createSection(String key, boolean value) {
        ValueModel<Boolean> model = paramBuilder.create(key, value);
        registry.register(model);
        return model;
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected final ValueModel<Float> createParam(String key, ColorValue type) {
        ValueModel<Float> model = paramBuilder.rangeParam(key, type);
        registry.register(model);
        return model;
    }
}
