package blob.sends;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.options.Option;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts send targets into groups, one group a channel, in the order the groups first appear.
 */
public final class SendGrouping {
	public final Registry registry;
	public final List<Pair<Channel, List<Option<SendTarget>>>> groups = new ArrayList<>();

	public SendGrouping(ChannelController<?> source) {
		this.registry = new Registry(source);
	}

	/**
	 * Puts the target into the group of the channel, opening the group where it is the first.
	 */
	public void add(Channel group, Option<SendTarget> target) {
		for (Pair<Channel, List<Option<SendTarget>>> entry : groups) {
			if (entry.first == group || (group != null && entry.first != null && entry.first.getIndex() == group.getIndex())) {
				entry.second.add(target);
				return;
			}
		}
		List<Option<SendTarget>> targets = new ArrayList<>();
		targets.add(target);
		groups.add(new Pair<>(group, targets));
	}

	/**
	 * The channel groups of a controller, found by their ids.
	 */
	public static final class Registry {
		private final ChannelController<?> source;

		Registry(ChannelController<?> source) {
			this.source = source;
		}

		public Channel groupById(int id) {
			if (source == null || source.strips == null) return null;
			for (Channel strip : source.strips) {
				if (strip != null && strip.getIndex() == id) return strip;
			}
			return null;
		}
	}
}
