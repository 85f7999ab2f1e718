package blob.vn;

import blob.effect.EffectBase;
import blob.mixer20.ChannelController;
import blob.vv.DeviceModel;

/**
 * Controller of a console described by a {@link DeviceModel}.
 */
public abstract class Device extends ChannelController<DeviceModel>
{
	public Device(EffectBase context)
	{
		super(context);
	}
}
