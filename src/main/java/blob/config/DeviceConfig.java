package blob.config;

import blob.mixer20.ChannelController;
import blob.settings7.MixerSettings;

/**
 * What the session's console offers the views: whether its faders can carry sends to its output
 * groups and whether its strips come in more than one layer.
 */
public final class DeviceConfig
{
	public final Capabilities capabilities;

	public DeviceConfig(final ChannelController<?> controller, final MixerSettings settings)
	{
		boolean sends = controller.channelGroups != null && controller.channelGroups.length > 0;
		int strips = controller.strips != null ? controller.strips.length : 0;
		int perLayer = settings != null ? settings.getDefaultChannelsPerLayer() : 0;
		capabilities = new Capabilities(new Feature(sends), perLayer > 0 && strips > perLayer);
	}

	/**
	 * The console's features, as the views test them.
	 */
	public static final class Capabilities
	{
		public final Feature faderSends;
		public final boolean supportsLayers;

		public Capabilities(final Feature faderSends, final boolean supportsLayers)
		{
			this.faderSends = faderSends;
			this.supportsLayers = supportsLayers;
		}
	}

	/**
	 * One feature the console may or may not have.
	 */
	public static final class Feature
	{
		private final boolean supported;

		public Feature(final boolean supported)
		{
			this.supported = supported;
		}

		public boolean isSupported()
		{
			return supported;
		}
	}
}
