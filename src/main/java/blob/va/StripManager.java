/*
 * Owns the nine channel strips of a session and keeps their membership in step with each channel's
 * link group value. Listeners move a channel to the strip whose index equals its new value,
 * rebuild a strip's links when one of its toggles changes, and refresh and start every strip when
 * the device connects or reconnects.
 */
package blob.va;

import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.routing5.Section;
import blob.ut.ChannelSettings;
import blob.uu.Session;
import blob.ve.LabelSource;
import blob.connection3.ConnectCause;
import blob.connection3.Event;
import blob.connection3.StateListener;

public final class StripManager implements StateListener
{
	public final ChannelController<?> host;
	
	/**
	 * Strips get indexes 1 to 9, so a link group value outside that range puts a channel in no
	 * strip.
	 */
	public final ChannelStrip[] strips = new ChannelStrip[9];
	
	public StripManager(Session controller, LabelSource labels)
	{
		this.host = controller;
		
		Section[] routingChannels = controller.model.getSections().toArray(new Section[0]);
		for(int i = 0; i < strips.length; i++)
			this.strips[i] = new ChannelStrip(i + 1, controller, routingChannels, labels);
		
		// Listen to all bindings for changes
		for(Channel channel : controller.strips)
		{
			ChannelSettings binding;
			if((binding = (ChannelSettings)channel.binding) != null && binding.getOwner() == null)
				binding.linkGroup.addListener((value, source) -> {
					int newIndex = binding.linkGroup.getValue().intValue();
					for(ChannelStrip strip : strips)
					{
						boolean contains = strip.containsItem(channel);
						
						if(!contains && strip.index == newIndex)
						{
							strip.addItem(channel);
						}
						
						if(contains && strip.index != newIndex)
						{
							strip.removeItem(channel);
						}
					}
				});
		}
		
		// Rebuild pairs on filter change
		for(ChannelStrip strip : strips)
		{
			for(StripBase.FilterEntry e : strip.entries)
			{
				// Toggling any filter relinks that strip so its tasks use the new filter state.
				e.enabled.addListener((value, source) -> strip.rebuildPairs());
			}
		}
		
		controller.deviceConfig.getStateMachine().addListener(this);
	}
	
	@Override
	public final void onStateChanged(Event event, Object obj)
	{
		ConnectCause cause = event.getCause();
		// Only a first connect or a reconnect reloads strip membership; every other state change
		// is ignored.
		if(cause != ConnectCause.FIRST_CONNECT && cause != ConnectCause.RE_CONNECTED)
			return;
		
		for(ChannelStrip strip : strips)
		{
			// refresh already restarts a strip that was active; start then makes every strip
			// active and rebuilds its links, including strips that were stopped.
			strip.refresh();
			strip.start();
		}
	}
}
