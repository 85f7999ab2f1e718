package blob.vw;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.routing5.Section;
import blob.ut.ChannelSettings;
import blob.va.StripBase;
import blob.vn.Device;
import blob.oscpath.OscPathBuilder;
import blob.meta.StateKey;
import blob.connection3.ConnectCause;
import blob.connection3.Event;
import blob.connection3.StateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manages the link strips for a mixer and keeps them updated as channels change link groups.
 */
@StateKey(name = "links")
public final class LinkManager implements StateListener
{
	/**
	 * Fixed at 32 input and 32 output link strips regardless of model size; strip indexes are
	 * 1-based.
	 */
	public final StripBase [] channelStrips = new InputStrip[32];
	public final StripBase [] matrixStrips = new MatrixStrip[32];

	private final List<StripBase> strips = new ArrayList<>();

	public final ChannelController<?> context;

	public LinkManager(Device context, OscPathBuilder p)
	{
		super();

		this.context = context;

		// build input link strips
		for(int i = 0; i < channelStrips.length; i++)
		{
			channelStrips[i] = new InputStrip(i + 1, context, new Section[]{context.model.inputs});
		}

		// Input strips come first in the combined list, then matrix strips.
		strips.addAll(Arrays.asList(channelStrips));

		// build output link strips
		for(int i = 0; i < matrixStrips.length; i++)
		{
			matrixStrips[i] = new MatrixStrip(i + 1, context, new Section[]{context.model.mixes, context.model.matrices});
		}

		strips.addAll(Arrays.asList(matrixStrips));

		// listen for link group changes on each channel
		for(Channel channel: context.strips)
		{
			StripBinding binding;
			// Channels without link state or settings get no listener and are never placed in a
			// strip by this manager.
			if((binding = (StripBinding) channel.state) != null &&
					binding.settings != null)
			{
				ChannelSettings settings;
				(settings = binding.settings).linkGroup.addListener((value, source) ->
				{
					// A channel belongs only to the strip whose index equals its link group; the
					// check both adds missing and removes stale membership.
					int group = settings.linkGroup.getValue();

					for(StripBase strip : strips)
					{
						if(strip.usesGroup(channel))
						{
							// in the group?
							boolean in = strip.containsItem(channel);

							// better be?
							if(!in && strip.index == group)
							{
								strip.addItem(channel);
							}

							// shouldn't be but it is
							if(in && strip.index != group)
							{
								strip.removeItem(channel);
							}
						}
					}
				});
			}
		}

		// rebuild a strip whenever one of its entries is toggled
		for(StripBase strip : strips)
		{
			for(StripBase.FilterEntry entry: strip.entries)
			{
				// Toggling any entry makes its strip rebuild its pairs.
				entry.enabled.addListener((value, source) -> strip.rebuildPairs());
			}
		}

		// register with provider to request new values on reconnect
		context.deviceConfig.getListeners().add(this);
	}

	private void unregister()
	{
		context.deviceConfig.getListeners().remove(this);
	}

	private void updateStrip(Channel channel, ChannelSettings settings)
	{
		int group = settings.linkGroup.getValue();
		for(StripBase strip : strips)
		{
			if(strip.usesGroup(channel))
			{
				// in the group?
				boolean in = strip.containsItem(channel);

				// better be?
				if(!in && strip.index == group)
				{
					strip.addItem(channel);
				}

				// shouldn't be but it is
				if(in && strip.index != group)
				{
					strip.removeItem(channel);
				}
			}
		}
	}

	@Override
	public final void onStateChanged(Event e, Object t)
	{
		ConnectCause v = e.getCause();

		// Only first connect and reconnect trigger a refresh; other state changes are ignored.
		if(v != ConnectCause.FIRST_CONNECT && v != ConnectCause.RE_CONNECTED) return;

		// refresh strips and then start them all up again
		refreshStrips();
	}

	private void refreshStrips()
	{
		for(StripBase strip : strips)
		{
			// Each strip is refreshed before it is started so it starts with current values.
			strip.refresh();
			strip.start();
		}
	}


	private void updateAll()
	{
		for(StripBase strip : strips)
		{
			strip.stop();
		}
	}
}
