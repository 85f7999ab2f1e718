/*
 * Turns an element being switched on into a channel selection while the elementToSelection option
 * is true. refresh attaches one ElementListener to the active model of each strip that has one.
 * When a selectable element turns on, its channel is written to channelSelect. apply detaches
 * those listeners and forgets them.
 */
package blob.binding3;

import blob.channel.Channel;
import blob.mix.ChannelState;
import blob.mix.ServiceContext;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public final class ElementBinding extends Binding
{
	private final class ElementListener implements ChangeListener
	{
		public final Channel element;
		
		ElementListener(Channel element)
		{
			this.element = element;
			
			// Creating an ElementListener already subscribes it; apply is what removes it.
			element.active.addListener(this);
		}
		
		@SuppressWarnings("synthetic-access")
		@Override
		public final void dataChanged(Object value, Object changeSource)
		{
			Boolean on = (Boolean) value;
			
			if (element.isSelectable() && on)
			{
				int idx = element.info.index;
				
				Channel selected = source.channelSelect.getValue();

				// Channels are compared by info.index, so a selected channel with the same index
				// counts as already selected and no update is sent.
				if (selected == null || idx != selected.info.index)
				{
					// The change source that turned the element on is passed along, not this
					// binding.
					source.channelSelect.update(element, changeSource);
				}
			}
		}
	}
	
	private final List<ElementListener> bindings = new ArrayList<>();

	public ElementBinding(ServiceContext host)
	{
		super(host);
	}

	private ValueModel<Boolean> enabled;
	
	@Override
	public final void start()
	{
		source = host.getChannelState();

		enabled = host.getPlayer().syncOptions.elementToSelection;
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
		
		source = host.getChannelState();
		
		for (Channel ch : host.getPlayer().strips)
		{
			if (ch.active != null)
			{
				ElementListener binding = new ElementListener(ch);
				
				bindings.add(binding);
			}
		}
	}

	ChannelState source;
	
	@Override
	protected final void apply()
	{
		for (ElementListener binding : bindings)
		{
			binding.element.active.removeListener(binding);
		}
		// Clearing the list lets the next refresh build a fresh set without keeping detached
		// listeners.
		bindings.clear();
	}
	
	/**
	 * Removes the enable-flag listener and detaches all per-element listeners.
	 */
	@Override
	public final void stop()
	{
		if (enabled != null)
		{
			enabled.removeListener(listener);
		}
		apply();
	}
}
