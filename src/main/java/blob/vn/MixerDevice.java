package blob.vn;

import blob.channel.Channel;
import blob.device.DeviceTable;
import blob.effect.EffectBase;
import blob.handler2.HandlerRegistry;
import blob.layout.ChannelRange;
import blob.model2.ValueModel;
import blob.oscpath.OscPathBuilder;

import java.util.List;

/**
 * Controller of a console described by a {@link blob.vv.DeviceModel} whose values are reached by
 * path: its paths, its block table where it has effect racks, and the strips of its groups.
 */
public abstract class MixerDevice extends Device
{
	public final OscPathBuilder oscPaths = new OscPathBuilder();
	/**
	 * The racks of the console's effect blocks; null where it has none.
	 */
	public DeviceTable<?> deviceTable;
	public final Registry registry = new Registry();

	public MixerDevice(EffectBase context)
	{
		super(context);
	}

	public HandlerRegistry getHandlers()
	{
		return getRenderContext();
	}

	public List<Channel> channelsOf(ChannelRange group)
	{
		return getStripsForSection(group);
	}

	/**
	 * Makes the values of the console's paths.
	 */
	public final class Registry
	{
		public ValueModel<Integer> createModel(String address, int value)
		{
			return bindingFactory.bind(address, value);
		}
	}
}
