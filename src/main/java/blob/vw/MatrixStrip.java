/*
 * Builds the link controls for one output link strip, following the input strip's pattern but with
 * paths under channelLinkOutput(index). It has no gain, patch, trim, second dynamics or mix send
 * entries. The extended set ends with matrix sends filtered through a SendFilter over the first
 * section, which LinkManager makes the mixes.
 */
package blob.vw;

import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.dw.ParamIds;
import blob.channel.Channel;
import blob.routing5.Section;
import blob.ut.ChannelSettings;
import blob.va.StripBase;
import blob.vn.Device;
import blob.oscpath.OscPathBuilder;
import blob.tree4.Icons;
import blob.handler2.HandlerRegistry;

/**
 * Link groups with individual parameters exposed for manipulating
 */
public final class MatrixStrip extends StripBase
{
	/**
	 * The index goes unchanged into each link path this strip binds.
	 */
	MatrixStrip(int index, Device context, Section[] sections)
	{
		super(index, context, sections);

		HandlerRegistry registry = context.getRenderContext();
		ParamBuilder c = context.bindingFactory;

		// The first four entries are present in every config. Their predicates exclude the fader,
		// on, mute group and DCA group keys.
		entries.add(new FilterEntry("Fader",
				c.bind(OscPathBuilder.channelLinkOutput(index) + "/Fader", true),
				(k, v) -> !k.equals(Icons.key(ParamIds.channel, ParamIds.fader))));

		entries.add(new FilterEntry("Mute",
				c.bind(OscPathBuilder.channelLinkOutput(index) + "/ChannelOn", true),
				(k, v) -> !k.equals(Icons.key(ParamIds.channel, ParamIds.ChannelKeys.on))));

		entries.add(new FilterEntry("Mute Groups",
				c.bind(OscPathBuilder.channelLinkOutput(index) + "/MuteAssignment", true),
				(k, v) -> !k.startsWith(Icons.key("grp", ParamIds.mute))));

		entries.add(new FilterEntry("DCA Groups",
				c.bind(OscPathBuilder.channelLinkOutput(index) + "/DCAAssignment", true),
				(k, v) -> !k.startsWith(Icons.key("grp", "dca"))));

		// processing links only when enabled in the config
		if(context.config.options.isExtended())
		{
			entries.add(new FilterEntry("Hpf/Lpf",
					c.bind(OscPathBuilder.channelLinkOutput(index) + "/Filters", true),
					(k, v) -> !k.startsWith(Icons.key("preamp", "filter"))));

			// The single dynamics entry binds the /Dynamics,0 path directly and covers keys
			// starting with dyn., not gate.
			entries.add(new FilterEntry("Dyn 1",
					c.bind(OscPathBuilder.channelLinkOutput(index) + "/Dynamics,0", true),
					(k, v) -> !k.startsWith("dyn.")));

			entries.add(new FilterEntry("EQ",
					c.bind(OscPathBuilder.channelLinkOutput(index) + "/EQ", true),
					(k, v) -> !k.startsWith("peq") && !k.startsWith("geq")));

			entries.add(new FilterEntry("EQ/Dyn Order",
					c.bind(OscPathBuilder.channelLinkOutput(index) + "/Proc", true),
					(k, v) -> true));

			entries.add(new FilterEntry("Insert",
					c.bind(OscPathBuilder.channelLinkOutput(index) + "/Insert", true),
					(k, v) -> !k.startsWith(ParamIds.Insert.prefix + ".")));

			entries.add(new FilterEntry("Delay",
					c.bind(OscPathBuilder.channelLinkOutput(index) + "/Delay", true),
					(k, v) -> !k.startsWith(ParamIds.delay.key)));

			entries.add(new FilterEntry("Pan/Routing",
					c.bind(OscPathBuilder.channelLinkOutput(index) + "/PanRouting", true),
					(k, v) -> !k.equals(Icons.key(ParamIds.channel, ParamIds.ChannelKeys.pan))));

			// Both models are shared by the two summary entries and by each per-matrix SendFilter.
			ValueModel matSend = c.bind(OscPathBuilder.channelLinkOutput(index) + "/MatrixSend", true);
			ValueModel matPres = c.bind(OscPathBuilder.channelLinkOutput(index) + "/MatrixOn", true);

			entries.add(new FilterEntry("Matrix Send", matSend, (k, v) -> true));
			entries.add(new FilterEntry("Matrix Send On", matPres, (k, v) -> true));

			// matrix sends
			for (int i = 0; i < context.model.matrices.length; i++)
			{
				// Labels count from 1 and paths from 0, so Matrix 1 binds /ToMatrix,0/On.
				entries.add(new FilterEntry("Matrix " + (i + 1),
						c.bind(OscPathBuilder.channelLinkOutput(index) + "/ToMatrix," + i + "/On", true),
						new SendFilter(sections[0], context.model.matrices, i, matPres, matSend)));
			}
		}

		// update when contents change to do refresh nodes
		for(FilterEntry entry: entries)
		{
			// Registration happens after every entry, conditional ones included, has been added.
			registry.onRemoved(entry.enabled);
		}
	}

	@Override
	public final ChannelSettings getChannel(Channel channel)
	{
		// Null when the channel has no state, and a state of another type fails the cast.
		StripBinding binding; if((binding = (StripBinding) channel.state) == null) return null;
		return binding.settings;
	}
}
