package blob.console;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;

/**
 * The controller of a console that can also run offline, without a console connected; its values
 * go to the console through its registry.
 */
public abstract class Console extends ChannelController<BaseDevice> {
    public Console(EffectBase context) {
        super(context);
    }

    /**
     * Offline while no console is connected, that is in demo mode.
     */
    public boolean isOffline() {
        return isDemo();
    }

    public final HandlerRegistry getRegistry() {
        return getRenderContext();
    }

    /**
     * Lays the groups of the console's model out one after another, before its channels are read.
     */
    public void prepare() {
        model.setup();
    }

    /**
     * The numbers of the channels of the console's model.
     */
    public ChannelNumbers getChannelMapper() {
        return new ChannelNumbers(model);
    }

    public int getMatrixCount() {
        return model.matrices.length;
    }
}
