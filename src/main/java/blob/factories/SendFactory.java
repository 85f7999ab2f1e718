package blob.factories;

import blob.channel.Channel;
import blob.layout5.ChannelStrip;
import blob.routing5.Route;
import blob.sends.SendItem;
import blob.sends.SendSection;
import blob.spec.SpecFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the send section of a channel strip: one send for each position of each route of the
 * strip's channel type that the console addresses, in route order.
 */
public final class SendFactory extends SpecFactory<SendSection, ChannelStrip> {
	public SendFactory(final ChannelStrip node) { super(node); }

	public final SendSection create() {
		final SendSection sends = new SendSection();
		final List<SendItem> items = new ArrayList<>();
		for (final Route route : node.element.routes) {
			final Channel target = (Channel) route.channel;
			for (int k = 0; k < route.getSize(); k++) {
				final String level = node.channelData.formatSpan(target, k, 0);
				// Routes to channel types without send addresses get no send.
				if (level == null) continue;
				final SendItem item = new SendItem();
				item.setLevel(bind(level, config.sendFormat));
				item.setOn(bind(node.channelData.formatBlock(target, k, 0), false));
				final String pan = node.channelData.formatPoint(target, k);
				if (pan != null) item.setPan(bind(pan, config.panFormat));
				items.add(item);
			}
		}
		sends.items = items.toArray(new SendItem[0]);
		return sends;
	}
}
