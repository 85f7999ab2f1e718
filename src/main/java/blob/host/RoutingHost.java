package blob.host;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.mixer20.ChannelController;

/**
 * Controller of a console whose inputs and outputs are routed in blocks of channels.
 */
public abstract class RoutingHost extends ChannelController<BaseDevice> {

    public RoutingHost(EffectBase context) {
        super(context);
    }
}
