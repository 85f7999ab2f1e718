package blob.sync;

import blob.device.BaseDevice;
import blob.edit.EditContext;
import blob.mixer20.ChannelController;
import blob.session.ModelSessionSync;

import java.util.ArrayList;
import java.util.List;

/**
 * The session sync of a console model that runs its steps in the order they were added.
 */
public final class SyncTask extends ModelSessionSync
{
	private final List<SyncSteps.Step> steps = new ArrayList<>();

	public SyncTask(BaseDevice model)
	{
		super(model);
	}

	public void add(SyncSteps.Step step)
	{
		steps.add(step);
	}

	@Override
	public void apply(EditContext context, ChannelController<?> controller)
	{
		for (SyncSteps.Step step : steps)
		{
			step.apply(context, controller);
		}
	}
}
