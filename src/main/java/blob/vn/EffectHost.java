package blob.vn;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.engine.ParamSource;

/**
 * Controller of a console whose effect racks host plug-in modules, bound by path.
 */
public abstract class EffectHost extends ParamSource<BaseDevice>
{
	public EffectHost(EffectBase context)
	{
		super(context);
	}
}
