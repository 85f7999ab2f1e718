package blob.core;

import blob.config.ConsoleConfig;
import blob.model.ParameterSet;

/**
 * Channel map of a channel known only by its index: its two values lie side by side, two ids per
 * channel, and it has no inserts, inputs or labels.
 */
public abstract class IndexedChannel extends ParameterSet implements ChannelMap
{
	protected final ConsoleConfig console;
	protected final int index;

	public IndexedChannel(ConsoleConfig console, int index) {
		this.console = console;
		this.index = index;
	}

	@Override
	public int firstIndex() {
		return 0x1000 + (index << 1);
	}

	@Override
	public int secondIndex() {
		return 0x1001 + (index << 1);
	}

	@Override
	public int thirdIndex() {
		return -1;
	}

	@Override
	public int insertIndex(int insNumber) {
		return -1;
	}

	@Override
	public int inputIndex(int input) {
		return -1;
	}

	@Override
	public String firstLabel(int input) {
		return null;
	}

	@Override
	public String secondLabel(int input) {
		return null;
	}

	@Override
	public String thirdLabel(int input) {
		return null;
	}

	@Override
	public String fourthLabel(int input) {
		return null;
	}
}
