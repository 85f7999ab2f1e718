/*
 * Builds the link controls for one input link strip. Each FilterEntry pairs a label with a model
 * bound to a path under channelLinkInput(index), and a predicate over parameter keys that is false
 * for the keys the entry covers. Entries whose predicate is always true cover no key. Mix send
 * entries instead use a SendFilter over the first section, tied to the shared send and on models.
 * Processing entries are added only when the config is extended, and every entry's model is then
 * passed to the render context's registry.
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
public final class InputStrip extends StripBase
{
	/**
	 * The index goes unchanged into every link path this strip binds.
	 */
	InputStrip(int index, Device context, Section[] sections)
	{
		super(index, context, sections);

		HandlerRegistry registry = context.getRenderContext();
		ParamBuilder c = context.bindingFactory;

		entries.add(new FilterEntry("Fader",
				c.bind(OscPathBuilder.channelLinkInput(index) + "/Fader", true),
				(k, v) -> !k.equals(Icons.key(ParamIds.channel, ParamIds.fader))));

		entries.add(new FilterEntry("Mute",
				c.bind(OscPathBuilder.channelLinkInput(index) + "/ChannelOn", true),
				(k, v) -> !k.equals(Icons.key(ParamIds.channel, ParamIds.ChannelKeys.on))));

		entries.add(new FilterEntry("Mute Groups",
				c.bind(OscPathBuilder.channelLinkInput(index) + "/MuteAssignment", true),
				(k, v) -> !k.startsWith(Icons.key("grp", ParamIds.mute))));

		entries.add(new FilterEntry("DCA Groups",
				c.bind(OscPathBuilder.channelLinkInput(index) + "/DCAAssignment", true),
				(k, v) -> !k.startsWith(Icons.key("grp", "dca"))));

		// These two models are bound once and shared by the Mix Send and Mix Send On entries and
		// by every per-mix SendFilter.
		ValueModel mixSend = c.bind(OscPathBuilder.channelLinkInput(index) + "/MixSend", true);
		ValueModel mixPres = c.bind(OscPathBuilder.channelLinkInput(index) + "/MixOn", true);

		entries.add(new FilterEntry("Mix Send", mixSend, (k, v) -> true));
		entries.add(new FilterEntry("Mix Send On", mixPres, (k, v) -> true));

		// mix sends
		for(int i = 0; i < context.model.mixes.length; i++)
		{
			// Labels count from 1 while paths count from 0, so the first mix is labelled Mix 1 and
			// binds /ToMix,0/On.
			entries.add(new FilterEntry("Mix " + (i + 1),
					c.bind(OscPathBuilder.channelLinkInput(index) + "/ToMix," + i + "/On", true),
					new SendFilter(sections[0], context.model.mixes, i, mixPres, mixSend)));
		}

		// processing links only when enabled in the config
		if(context.config.options.isExtended())
		{
			entries.add(new FilterEntry("Gain",
					c.bind(OscPathBuilder.channelLinkInput(index) + "/HeadAmp/Gain", true),
					(k, v) -> !k.startsWith(ParamIds.Gain.param.key + ".")));

			entries.add(new FilterEntry("Input A/B",
					c.bind(OscPathBuilder.channelLinkInput(index) + "/ChannelPatch", true),
					(k, v) -> !k.equals(Icons.key("cfg", ParamIds.Config.inputPatch))));

			entries.add(new FilterEntry("Trim",
					c.bind(OscPathBuilder.channelLinkInput(index) + "/ChannelGain", true),
					(k, v) -> !k.equals(Icons.key("preamp", ParamIds.Preamp.trim))));

			entries.add(new FilterEntry("Hpf/Lpf",
					c.bind(OscPathBuilder.channelLinkInput(index) + "/Filters", true),
					(k, v) -> !k.startsWith(Icons.key("preamp", "filter"))));

			// The dynamics path comes from channelLinkDynamics with second argument 0 here and 1
			// for Dyn 2. This entry covers keys starting with gate., while Dyn 2 covers those
			// starting with dyn.
			entries.add(new FilterEntry("Dyn 1",
					c.bind(OscPathBuilder.channelLinkDynamics(index, 0), true),
					(k, v) -> !k.startsWith("gate.")));

			entries.add(new FilterEntry("EQ",
					c.bind(OscPathBuilder.channelLinkInput(index) + "/EQ", true),
					(k, v) -> !k.startsWith("peq") && !k.startsWith("geq")));

			entries.add(new FilterEntry("Dyn 2",
					c.bind(OscPathBuilder.channelLinkDynamics(index, 1), true),
					(k, v) -> !k.startsWith("dyn.")));

			entries.add(new FilterEntry("EQ/Dyn Order",
					c.bind(OscPathBuilder.channelLinkInput(index) + "/Proc", true),
					(k, v) -> true));

			entries.add(new FilterEntry("Insert",
					c.bind(OscPathBuilder.channelLinkInput(index) + "/Insert", true),
					(k, v) -> !k.startsWith(ParamIds.Insert.prefix + ".")));

			entries.add(new FilterEntry("Delay",
					c.bind(OscPathBuilder.channelLinkInput(index) + "/Delay", true),
					(k, v) -> !k.startsWith(ParamIds.delay.key)));

			entries.add(new FilterEntry("Pan/Routing",
					c.bind(OscPathBuilder.channelLinkInput(index) + "/PanRouting", true),
					(k, v) -> !k.equals(Icons.key(ParamIds.channel, ParamIds.ChannelKeys.pan))));

			ValueModel matSend = c.bind(OscPathBuilder.channelLinkInput(index) + "/MatrixSend", true);
			ValueModel matPres = c.bind(OscPathBuilder.channelLinkInput(index) + "/MatrixOn", true);

			entries.add(new FilterEntry("Matrix Send", matSend, (k, v) -> true));
			entries.add(new FilterEntry("Matrix Send On", matPres, (k, v) -> true));

			// matrix sends
			for (int i = 0; i < context.model.matrices.length; i++)
			{
				// Same pattern as the mix sends, using the matrix models and one entry per matrix.
				entries.add(new FilterEntry("Matrix " + (i + 1),
						c.bind(OscPathBuilder.channelLinkInput(index) + "/ToMatrix," + i + "/On", true),
						new SendFilter(sections[0], context.model.matrices, i, matPres, matSend)));
			}
		}

		// update when contents change to do refresh nodes
		for(FilterEntry entry: entries)
		{
			// This loop runs after all entries, the extended ones included, have been added, so
			// each entry's model is registered.
			registry.onRemoved(entry.enabled);
		}
	}

	@Override
	public final ChannelSettings getChannel(Channel channel)
	{
		// A null state gives null, and a state of another type fails the cast.
		StripBinding binding; if((binding = (StripBinding) channel.state) == null) return null;
		return binding.settings;
	}
}
