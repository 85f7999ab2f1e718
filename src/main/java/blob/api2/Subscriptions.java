package blob.api2;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.output.UpdateWriter;
import blob.packet.UpdatePacket;

import java.util.List;

/**
 * The channel values that the web socket clients share: the fader of each strip of the attached
 * console, handed to each client's periodic update packet.
 */
public final class Subscriptions implements UpdateWriter {

	private volatile ChannelController<?> console;

	public void attach(ChannelController<?> console) {
		this.console = console;
	}

	@Override
	public void writeUpdates(List<UpdatePacket.Update> updates) {
		final ChannelController<?> c = console;
		if (c == null || c.strips == null) {
			return;
		}
		for (int i = 0; i < c.strips.length; i++) {
			final Channel strip = c.strips[i];
			if (strip != null && strip.fader != null) {
				updates.add(new UpdatePacket.Update(0, i, strip.fader.getValue()));
			}
		}
	}
}
