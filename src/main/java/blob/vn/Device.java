package blob.vn;

import blob.effect.EffectBase;
import blob.uu.MixerChannel;
import blob.vv.DeviceModel;

/**
 * Controller of a console described by a {@link DeviceModel}; its strips take the standard paths
 * ({@link blob.oscpath.ParameterPaths}).
 */
public abstract class Device extends MixerChannel<DeviceModel>
{
	public Device(EffectBase context)
	{
		super(context);
	}
}
