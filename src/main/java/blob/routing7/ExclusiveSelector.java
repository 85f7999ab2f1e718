/*
 * Turns the controller's mutable strips into an exclusive mute choice. An integer property selects
 * one strip. Its listener then unmutes every strip that is currently muted and afterwards mutes
 * the selected one.
 */
package blob.routing7;

import blob.model2.ChangeListener;
import blob.param.ParamFactory;
import blob.mixer20.ChannelController;
import blob.dx.MotionDefaults;
import blob.channel.Channel;
import blob.ef.Palette;
import blob.session.RoutingSession;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.motion.MotionData;

public class ExclusiveSelector extends MotionData
{
	private final ChannelController< ? > source;
	private final NodeGroup< SignalNode > options;

	public ExclusiveSelector(final ChannelController< ? > source)
	{
		super(source, 0x1F);
		this.source = source;

		final NodeGroup< SignalNode > options = new NodeGroup< >("", 0);
		// Only strips with a mute control get options, and they are numbered one after another, so
		// strips without a mute are skipped. For example, strips A (mute), B (none) and C (mute)
		// give A index 0 and C index 1.
		int index = 0;

		for (final Channel entry : source.strips)
		{
			if (entry.mute != null)
			{
				options.nodes.add(SignalNode.create(index++, entry));
			}
		}

		this.options = options;
		// The property starts at 0, the first strip that has a mute, and its choices come from the
		// option group built above.
		final ParamFactory< Integer > param =
			ParamFactory.create(Integer.valueOf(0), SignalNode.fromGroup(this.options));
		this.addProperty(param);
		param.addListener((ChangeListener< Integer >) (selected, origin) ->
		{
			// The selected value is the option index assigned above, mapped back to its strip.
			final Channel chosen = this.options.findNode(selected.intValue()).channel;

			// Unmute every muted strip, then mute only the chosen one
			for (final Channel strip : this.source.strips)
			{
				if ((strip.mute != null) && strip.mute.getValue().booleanValue())
				{
					strip.mute.update(Boolean.FALSE, this);
				}
			}

			// Unmuting runs first so the chosen strip ends up muted even if it was already muted
			// before the change. Both updates pass this object as their origin.
			if (chosen.mute != null)
			{
				chosen.mute.update(Boolean.TRUE, this);
			}
		});
	}

	public ExclusiveSelector(final RoutingSession session)
	{
		// The cast fails at runtime unless the session is also a ChannelController.
		this((ChannelController< ? >) session);
	}

	@Override
	public final float[] getPalette(final Palette palette)
	{
		return MotionDefaults.NO_OFFSET;
	}
}
