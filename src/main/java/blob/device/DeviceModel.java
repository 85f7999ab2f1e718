package blob.device;

import blob.effect.EffectBase;
import blob.console.Console;
import blob.mandolin.ParamLayout;
import blob.param.ParamBuilder;

/**
 * Controller of a console model whose pages are built step by step from its rules; params is the
 * factory its values are bound with.
 */
public abstract class DeviceModel extends Console
{
	public ParamBuilder params;

	public DeviceModel(EffectBase context)
	{
		super(context);
	}

	/**
	 * The layout of the values the runner builds the model's pages from.
	 */
	public abstract ParamLayout getLayout();

	@Override
	public ParamBuilder createBindingFactory()
	{
		params = super.createBindingFactory();
		return params;
	}
}
