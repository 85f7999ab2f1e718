/*
 * Configures a console model by sizing six channel groups and giving them kinds and labels. It
 * also builds the send routes between the groups and picks one of two channel-list specs. The
 * constructor reads its counts from application settings, fills in the groups and routes, and
 * calls setup only at the end, so setup sees the finished routes. getStrips returns the six groups
 * in a fixed order, inputs first and DCAs last.
 */
package blob.wingdevice;

import blob.config.ApplicationContext;
import blob.ni.MtwChannelListExtended;
import blob.ni.MtwChannelListPrimary;
import blob.effect.EffectBase;
import blob.device.BaseDevice;
import blob.device.DeviceSpec;
import blob.device.LabelSet;
import blob.channel.Channel;
import blob.routing5.Route;
import blob.property2.WingChannelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The console model of type 6: its channel groups, their routes and labels; each group's kind is its
 * channel type as {@link blob.routing5.Channel#typeName(int)} names it.
 */
public final class WingDevice extends BaseDevice {

	public int userRouting;

	/**
	 * Read once in the constructor; chooses which spec class createSpec returns.
	 */
	private final boolean useAltBackend;

	public WingDevice(final EffectBase context) {
		final ApplicationContext settings = context.getSettings();
		useAltBackend = settings.getBoolean("", false);

		setupDefaults();
		final int mixToMixSends = settings.getInt("mixToMixSends", 0);
		final int dcaCount = settings.getInt("dcaCount", 8);
		userRouting = settings.getInt("userRouting", 24);

		inputs.length = 40;
		inputs.stereo = true;

		auxInputs.length = 8;
		auxInputs.stereo = true;

		buses.length = 16;
		buses.stereo = true;

		matrices.length = 8;
		matrices.stereo = true;

		mains.length = 4;
		mains.stereo = true;

		dcas.length = dcaCount;
		dcas.stereo = true;

		buses.label = "Bus";
		auxInputs.kind = 1;
		buses.kind = 4;
		mains.kind = 6;
		matrices.kind = 7;
		dcas.kind = 8;

		final LabelSet labels = new LabelSet();
		final LabelSet.LabelGroup mainSends;
		(mainSends = buildBusRoute(0, 1, 14)).items.add(0, "");
		labels.groups.add(mainSends);
		labels.groups.add(buildBusRoute(1, 0, 14));
		labels.groups.add(buildBusRoute(2, 0, 24));
		labels.groups.add(buildBusRoute(3, 0, 19));
		labels.groups.add(buildBusRoute(4, 0, 9));
		labels.groups.add(buildBusRoute(5, 0, 24));
		labels.groups.add(buildBusRoute(6, 0, 14));
		this.labels = labels;

		inputs.addRoute(buses);
		if (settings.getBoolean("", false)) {
			inputs.addRoute(matrices);
		}
		inputs.addRoute(mains);
		// Aux inputs reuse the inputs' route object itself rather than a copy, so they get the
		// same destinations, including the optional matrix route.
		auxInputs.routes = inputs.routes;
		// A partial count becomes a SpanRoute placed ahead of the other bus routes; for example, 8
		// gives SpanRoute(buses, 8, 0). A count equal to the 16 buses adds a plain bus-to-bus
		// route instead.
		if (mixToMixSends > 0) {
			if (mixToMixSends != buses.length) {
				buses.routes.add(0, new Route.SpanRoute(buses, mixToMixSends, 0));
			} else {
				buses.addRoute(buses);
			}
		}
		buses.addRoute(matrices);
		buses.addRoute(mains);
		mains.addRoute(matrices);

		setup();
	}

	@Override
	public List<Channel> getStrips() {
		List<Channel> channels;
		(channels = new ArrayList<>()).add(inputs);
		channels.add(auxInputs);
		channels.add(buses);
		channels.add(matrices);
		channels.add(mains);
		channels.add(dcas);
		return channels;
	}

	@Override
	public DeviceSpec createSpec() {
		return useAltBackend ? new MtwChannelListExtended() : new MtwChannelListPrimary();
	}

	@Override
	public String getModelName() {
		return "wing";
	}

	/**
	 * The title is the name for offset * 100 + 1, and the items cover offset * 100 + start through
	 * offset * 100 + end inclusive; for example, (2, 0, 24) is titled with 201 and lists 200 to
	 * 224, which is 25 items.
	 */
	private static LabelSet.LabelGroup buildBusRoute(final int offset, final int start, final int end) {
		final LabelSet.LabelGroup group;
		(group = new LabelSet.LabelGroup()).title = WingChannelProperty.formatChannelName(offset * 100 + 1);
		for (int i = start; i <= end; i++) {
			group.items.add(WingChannelProperty.formatChannelName(offset * 100 + i));
		}
		return group;
	}
}
