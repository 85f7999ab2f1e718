package blob.model;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.mixer20.ChannelController;

/**
 * The controller of a console whose strips are built by a mixer module, one strip factory per
 * channel.
 */
public abstract class StripModel<T extends BaseDevice> extends ChannelController<T> {
    public StripModel(EffectBase context) {
        super(context);
    }
}
