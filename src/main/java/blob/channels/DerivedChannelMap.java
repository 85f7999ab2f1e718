/*
 * Computes parameter indices for a derived channel as an ExtendedChannelMap whose slots are spaced
 * by the console's linked count. Third and input indices come back as -1 and the first three
 * labels as null, while fourthLabel is inherited.
 */
package blob.channels;

import blob.config.ConsoleConfig;
import blob.channel.Channel;

public class DerivedChannelMap extends ExtendedChannelMap {

	public DerivedChannelMap(ConsoleConfig c, Channel x, int chIndex) {
		super(c, x, chIndex);
	}

	protected int getStride() {
		return console.linkedCount();
	}

	@Override
	public int insertIndex(int insNumber) {
		// With index 2, stride 4 and insert 1 this gives 0x1002 + 0x60 + 4 = 0x1066.
		return firstIndex() + 0x60 + insNumber * getStride();
	}

	@Override
	public final int firstIndex() {
		return 0x1000 + index;
	}

	@Override
	public final int secondIndex() {
		return firstIndex() + getStride();
	}

	@Override
	public int outputIndex(int input) {
		return console.outputCount() * index + 0x1000 + (getStride() << 1) + input;
	}

	@Override
	public final int thirdIndex() {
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

}
