package blob.dm7;

import blob.channel.Channel;
import blob.oscpath.ParameterPaths;
import blob.settings.ControllerSettings;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.us.ChannelBuilder;
import blob.us.RoutingMatrix;
import blob.uu.MixerChannel;
import blob.vn.Device;

/**
 * Builds a DM7's channels with the strip builder of the standard-path consoles: every channel is
 * a {@link ChannelBuilder} on {@link ParameterPaths}, all sharing one rule table by channel type.
 */
public final class Dm7StripFactory extends SlotBuilder<MixerChannel<?>>
{
	private final RoutingMatrix rules;

	public Dm7StripFactory(Device device, ControllerSettings settings)
	{
		super(device, settings);
		rules = new RoutingMatrix(device.model, device.getContext());
	}

	@Override
	public NodeBuilder<MixerChannel<?>> createElement(Channel channel)
	{
		return new ChannelBuilder(this, channel, rules, ParameterPaths::new);
	}
}
