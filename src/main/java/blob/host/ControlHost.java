package blob.host;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.mixer20.ChannelController;

/**
 * A controller whose strips are built from a strip configuration each.
 */
public abstract class ControlHost<T extends BaseDevice> extends ChannelController<T> {
    protected ControlHost(EffectBase context) {
        super(context);
    }
}
