/*
 * Array list copied from a collection. findById scans in order and returns the first element whose
 * channelId matches, or null if none does.
 */
package blob.routing5;

import java.util.ArrayList;
import java.util.Collection;

public final class ChannelList<T extends ChannelBase> extends ArrayList<T> {

	public ChannelList(Collection<T> channels) {
		super(channels);
	}

	public final T findById(int id) {
		for (int c = 0; c < size(); c++) {
			final T channel = this.get(c);
			if (channel.channelId == id) {
				return channel;
			}
		}
		return null;
	}

}
