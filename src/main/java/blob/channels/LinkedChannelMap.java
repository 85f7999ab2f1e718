/*
 * Places each channel pair on two neighbouring indices from 0x1000 upward. Unlike the
 * console-based maps, it holds only the model and its own pair number.
 */
package blob.channels;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

/**
 *
 * Channel map that only defines the two indices of a channel pair; every
 * other lookup returns -1 or null.
 *
 */
public final class LinkedChannelMap extends ModelAccessor implements blob.core.ChannelMap {

	/**
	 * Pair number, doubled for both indices.
	 */
	private final int index;

	public LinkedChannelMap(ConsoleModel m, int chIndex) {
		super(m);
		this.index = chIndex;
	}

	@Override
	public final int insertIndex(int insNumber) {
		return -1;
	}

	@Override
	public final int secondIndex() {
		return 0x1001 + (index << 1);
	}

	@Override
	public final int firstIndex() {
		// Doubling the index keeps pairs apart: pair 3 gets 0x1006 and 0x1007, and pair 4 starts
		// at 0x1008.
		return 0x1000 + (index << 1);
	}

	@Override
	public final int thirdIndex() {
		return -1;
	}

	@Override
	public final int outputIndex(int outputNumber) {
		return -1;
	}

	@Override
	public final int inputIndex(int inputNumber) {
		return -1;
	}

	@Override
	public final String firstLabel(int input) {
		return null;
	}

	@Override
	public final String secondLabel(int input) {
		return null;
	}

	@Override
	public final String thirdLabel(int input) {
		return null;
	}

	@Override
	public final String fourthLabel(int channelIndex) {
		return null;
	}

}
