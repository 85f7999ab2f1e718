package blob.dz;

import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.nd.ChannelContext;
import blob.param.ParamBuilder;
import blob.style.ColorValue;
import blob.ut.ChannelSettings;

/**
 * Builds the strip of one channel; each value it makes is registered with the controller.
 */
public abstract class ChannelBuilder<C extends ChannelContext> {
    protected final C context;
    protected final ChannelSettings settings;
    protected final ParamBuilder paramBuilder;
    protected final HandlerRegistry registry;
    /**
     * Guards the strip's level against a missing model.
     */
    public boolean nullable;

    protected ChannelBuilder(C context) {
        this.context = context;
        this.settings = context.settings;
        this.paramBuilder = context.host.bindingFactory;
        this.registry = context.registry;
    }

    public abstract StripNode build();

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected final ValueModel<Float> value(String key, ColorValue type) {
        ValueModel<Float> model = paramBuilder.rangeParam(key, type);
        registry.register(model);
        return model;
    }

    protected final ValueModel<Boolean> toggle(String key, boolean value) {
        ValueModel<Boolean> model = paramBuilder.bind(key, value);
        registry.register(model);
        return model;
    }

    protected final ValueModel<Integer> tapValue(String key, int value, ColorValue type) {
        ValueModel<Integer> model = paramBuilder.bind(key, value, type);
        registry.register(model);
        return model;
    }
}
