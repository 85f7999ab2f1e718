package blob.context;

import blob.channel.Channel;
import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.mixer20.ChannelController;
import blob.mixerhost.ValueFactory;
import blob.registry.ParamRegistry;
import blob.zi.AbstractController;
import blob.settings.MixerSettings;

/**
 * A controller whose channels are built as tracks: it makes their value models and holds the
 * value types and defaults that the tracks' pages use and the groups that its routing rules name.
 */
public abstract class MixerContext extends ChannelController<BaseDevice> {
    /**
     * Makes the value models of the tracks in the registry of the driver that runs the controller.
     */
    public ValueFactory paramBuilder;
    public ParamRegistry defaults;
    public MixerSettings settings;
    /**
     * The output channels that a track's sends can reach.
     */
    public Channel[] outputs = new Channel[0];
    /**
     * Whether the tracks are linked in pairs.
     */
    public boolean linked;

    protected MixerContext(EffectBase context) {
        super(context);
    }

    @Override
    public void setDriver(AbstractController<?, ?> driver) {
        super.setDriver(driver);
        paramBuilder = new ValueFactory(getRenderContext());
    }

    public boolean isLinked() {
        return linked;
    }

    /**
     * Prepares the controller before its tracks are built.
     */
    public abstract void initialize();
}
