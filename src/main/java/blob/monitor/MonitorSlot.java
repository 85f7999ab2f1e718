package blob.monitor;

import blob.model2.ValueModel;

/**
 * The state of a monitor slot of an effects rack: whether its monitor is on.
 */
public final class MonitorSlot
{
	public final ValueModel<Boolean> active;

	public MonitorSlot(ValueModel<Boolean> active)
	{
		this.active = active;
	}
}
