package blob.host;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.engine.ParamSource;

/**
 * Controller of a console whose scenes, patches and routing are values addressed by path.
 */
public abstract class ChannelHost<T extends BaseDevice> extends ParamSource<T> {

    public ChannelHost(EffectBase context) {
        super(context);
    }
}
