package blob.tk;

import blob.async.TaskQueue;
import blob.device.DeviceModel;
import blob.effect.EffectBase;

/**
 * Controller of a console model whose parameter requests run one after another on its own task
 * queue.
 */
public abstract class Host extends DeviceModel
{
	public final TaskQueue tasks = new TaskQueue("Host");

	public Host(EffectBase context)
	{
		super(context);
	}
}
