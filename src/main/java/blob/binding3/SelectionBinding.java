/*
 * Carries the engine's selection over to channel elements while the engineToElement option is
 * true. refresh subscribes to the engine selection, and each newly selected id turns the matching
 * channel on and pushes it onto the controller pipeline.
 */
package blob.binding3;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.device.Device;
import blob.mix.ServiceContext;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class SelectionBinding extends Binding implements ChangeListener
{
	private ValueModel<Integer> selection;

	public SelectionBinding(ServiceContext host)
	{
		super(host);
	}

	private ValueModel<Boolean> enabled;
	
	@Override
	public final void start()
	{
		enabled = host.getPlayer().syncOptions.engineToElement;

		enabled.addListener(listener);

		refresh();
	}

	@Override
	protected final void refresh()
	{
		if (!enabled.getValue())
		{
			return;
		}

		selection = host.getEngine().getSelection();
		
		selection.addListener(this);
	}
	
	@Override
	protected final void apply()
	{
		if (selection != null)
		{
			selection.removeListener(this);
		}
	}

	@Override
	public final void stop()
	{
		if (enabled != null)
		{
			enabled.removeListener(listener);
		}

		apply();
	}
	
	@Override
	public final void dataChanged(Object value, Object source)
	{
		Integer selection = (Integer) value;

		ChannelController controller = host.getPlayer();
		
		Device device = controller.getChannelById(selection);

		if (device == null)
		{
			return;
		}
		
		// Only a device that was found reaches this check; a negative id or an invalid device
		// clears the pipeline instead.
		if (selection < 0 || !device.isValid())
		{
			controller.pipeline.clear();
			return;
		}
		
		Channel updated;

		updated = (Channel) device;
		
		if (updated.active == null)
		{
			return;
		}
		
		// An element that is already on is left alone, so nothing is updated or pushed.
		if (updated.active.getValue())
		{
			return;
		}

		// The element is switched on before it is pushed, with this binding as the change source.
		updated.active.update(Boolean.TRUE, this);

		controller.pipeline.push(updated);
	}
}
