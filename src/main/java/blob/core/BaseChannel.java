package blob.core;

import blob.channel.Channel;
import blob.config.ConsoleConfig;

import java.util.Map;

/**
 * Channel map of a channel of one group of the console: label tables are chosen by the mode of
 * that group, inserts lie in blocks of one stride per channel.
 */
public abstract class BaseChannel extends IndexedChannel
{
	protected final Channel group;

	public BaseChannel(ConsoleConfig console, Channel group, int index) {
		super(console, index);
		this.group = group;
	}

	protected int stride() {
		return console.pairCount();
	}

	/**
	 * The start of the given group, or of this channel's group when none is given.
	 */
	protected int groupOffset(Channel other) {
		return (other == null ? group : other).start;
	}

	/**
	 * The base that the map gives for the group's mode, or the base under null when the mode has
	 * none, plus the input.
	 */
	protected int resolveIndex(int input, Map<Object, Integer> bases) {
		Integer base = bases.get(group.mode);
		if (base == null) {
			base = bases.get(null);
		}
		return (base == null ? 0 : base) + input;
	}

	protected final String stringAt(int id) {
		return getLabel(id);
	}
}
