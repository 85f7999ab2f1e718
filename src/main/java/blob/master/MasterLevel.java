package blob.master;

import blob.model2.ValueModel;

/**
 * The master level of a console, offered as a service so that pages can follow it.
 */
public final class MasterLevel
{
	public final ValueModel<Float> value;

	public MasterLevel(final ValueModel<Float> value)
	{
		this.value = value;
	}
}
