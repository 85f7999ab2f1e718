package blob.sends;

import blob.mixer20.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * A send to the bus with the given id, and the strips that it shows for that bus.
 */
public class SendEntry extends SendItem {
	public final int id;
	public final List<ChannelStrip> items = new ArrayList<>();

	public SendEntry(int id) {
		this.id = id;
	}
}
