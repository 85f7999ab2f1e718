package blob.tap;

import blob.extra.ExtraHandler;
import blob.format.Formats;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.param.ParamBuilder;
import blob.tree3.NodeBuilder;

/**
 * Base of the builders that make the fader block of a strip, the part its sends tap, for the strip
 * builder they are given. The block's values are made with the controller's parameter factory,
 * registered in the strip's registry and scaled with the controller's formats.
 */
public abstract class TapBase<S extends NodeBuilder<?>> extends ExtraHandler<S> {
    protected final S strip;
    protected final ChannelController<?> host;
    protected final ParamBuilder factory;
    protected final HandlerRegistry store;
    protected final Formats config;
    /**
     * Whether the block has a pan value and an LR assign switch.
     */
    protected boolean hasPan;
    protected boolean hasLr;

    public TapBase(S strip) {
        super(strip);
        this.strip = strip;
        this.host = strip.source;
        this.factory = strip.source.bindingFactory;
        this.store = strip.scope;
        this.config = strip.source.busRouter instanceof Formats ? (Formats) strip.source.busRouter : null;
    }

    /**
     * Gives the block its LR assign switch.
     */
    public void enableMute() {
        hasLr = true;
    }

    /**
     * Gives the block its pan value.
     */
    public void enableSolo() {
        hasPan = true;
    }

    public abstract TapSink createControls();

    @Override
    public TapSink build() {
        return createControls();
    }
}
