package blob.device;

import blob.effect.EffectBase;
import blob.groups.GroupRange;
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
	/**
	 * The model's routing: the run of its solo groups, none until the model names them.
	 */
	public final Routing routing = new Routing();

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

	/**
	 * The groups a strip of the model is routed to by switch.
	 */
	public static final class Routing
	{
		public GroupRange solos = new GroupRange(0, 0);
	}
}
