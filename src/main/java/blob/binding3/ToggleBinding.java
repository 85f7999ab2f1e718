/*
 * Switches the newly selected channel on and pushes it onto the player's pipeline while the
 * selectionToElement option is true, by listening to channelSelect on the channel state.
 */
package blob.binding3;

import blob.channel.Channel;
import blob.mix.ChannelState;
import blob.mix.ServiceContext;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class ToggleBinding extends Binding implements ChangeListener
{
	private ChannelState source;

	public ToggleBinding(ServiceContext host)
	{
		super(host);
	}

	private ValueModel<Boolean> enabled;
	
	@Override
	public final void start()
	{
		this.source = host.getChannelState();

		enabled = host.getPlayer().syncOptions.selectionToElement;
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
		
		source.channelSelect.addListener(this);
	}
	
	@Override
	protected final void apply()
	{
		source.channelSelect.removeListener(this);
	}
	
	@Override
	public final void stop()
	{
		if (enabled != null)
		{
			enabled.removeListener(listener);
			source.channelSelect.removeListener(this);
		}
	}

	@Override
	public final void dataChanged(Object value, Object source)
	{
		// Here source is the change-origin parameter, which hides the field of the same name.
		Channel updated = (Channel) value;

		if (updated == null)
		{
			return;
		}

		if (updated.active == null)
		{
			return;
		}
		
		if (updated.active.getValue())
		{
			return;
		}
		
		// A channel that is already on returned above, so a repeated selection pushes nothing.
		updated.active.update(Boolean.TRUE, this);
		
		host.getPlayer().pipeline.push(updated);
	}
}
