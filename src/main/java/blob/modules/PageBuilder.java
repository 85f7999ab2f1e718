package blob.modules;

import blob.extra.ExtraHandler;

import blob.context.MixerContext;
import blob.handler2.HandlerRegistry;
import blob.mixerhost.ValueFactory;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.track.ChannelTrack;
import blob.types.ParamTypes;

/**
 * Builds one page of a track; each value that param makes is registered with the track's
 * registry.
 */
public abstract class PageBuilder<T, C extends ChannelTrack> extends ExtraHandler<C> {
    protected final C track;
    protected final MixerContext controller;
    protected final ValueFactory values;
    protected final HandlerRegistry registry;
    protected final ParamTypes defaults;

    protected PageBuilder(C track) {
        super(track);
        this.track = track;
        this.controller = track.source;
        this.values = controller.paramBuilder;
        this.registry = track.scope;
        this.defaults = controller.defaults;
    }

    public abstract T build();

    protected final ValueModel<Boolean> param(String path, boolean value) {
        ValueModel<Boolean> model = values.create(path, value);
        registry.register(model);
        return model;
    }

    /**
     * A value on the given scale that starts at the scale's default, or at 0 where there is no
     * scale.
     */
    protected final ValueModel<Float> param(String path, ColorValue type) {
        ValueModel<Float> model = type == null ? values.create(path, 0f, (ColorValue) null) : values.rangeParam(path, type);
        registry.register(model);
        return model;
    }
}
