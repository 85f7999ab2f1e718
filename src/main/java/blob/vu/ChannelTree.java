package blob.vu;

import blob.layout.StripGroup;
import blob.mixer20.ChannelStrip;
import blob.builder.NodeBuilderBase;
import blob.format.Formats;
import blob.vn.Device;
import blob.oscpath.OscPathBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the head amp channel groups
 */
public final class ChannelTree extends NodeBuilderBase<List<StripGroup>, Device>
{
	/**
	 * Supplies the remote and local port paths used for every bound strip.
	 */
	private final OscPathBuilder paths;

	/**
	 * The device's scales, where its bus router keeps them.
	 */
	private final Formats defaults = context.busRouter instanceof Formats ? (Formats) context.busRouter : null;

	public ChannelTree(Device context, OscPathBuilder p)
	{
		super(context);

		paths = p;
	}

	/**
	 * Build and get all of the nodes
	 */
	public final List<StripGroup> buildNodes()
	{
		List<StripGroup> groups = new ArrayList<>();

		// make input group
		StripGroup g = new StripGroup(81936);
		groups.add(g);

		// build all
		for(int i = 0; i < context.model.channelCount; i++)
		{
			g.members.add(new ChannelStrip(bind(paths.omniInputPort(i) + "/HeadAmp/Gain", defaults.gain),
					bind(paths.omniInputPort(i) + "/HeadAmp/48V", false)));
		}

		// build each aux input
		for (int i = 0; i < 24; i++)
		{
			g = new StripGroup(106496 + i);
			groups.add(g);

			// need to do each port, which is actually multiple paths
			for(int port = 0; port < 128; port++)
			{
				// Each strip binds gain and phantom power under the same port path.
				g.members.add(new ChannelStrip(
						bind(paths.remoteInputPort(i, port) + "/HeadAmp/Gain", defaults.gain),
						bind(paths.remoteInputPort(i, port) + "/HeadAmp/48V", false)));
			}
		}

		return groups;
	}
}
