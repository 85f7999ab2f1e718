/*
 * Maps a stereo input channel, built on the console's stereo inputs, to parameter indices and
 * label strings. Each index is a fixed base plus the channel index, and the labels share one
 * mode-chosen base with a separate offset per kind.
 */
package blob.channels;

import blob.config.ConsoleConfig;
import blob.core.BaseChannel;
import java.util.HashMap;
import java.util.Map;

public class StereoChannelMap extends BaseChannel {

	public StereoChannelMap(ConsoleConfig c, int chIndex) {
		super(c, c.stereoInputs, chIndex);
	}

	@Override
	public int insertIndex(int insNumber) {
		return insNumber + 0x3BC0 + (index * stride());
	}

	@Override
	public int firstIndex() {
		return 0x1700 + (index);
	}

	@Override
	public int secondIndex() {
		return 0x1760 + (index);
	}

	@Override
	public int thirdIndex() {
		return 0x1780 + (index);
	}

	@Override
	public int outputIndex(int outputNumber) {
		return (console.outputCount() * index) + outputNumber + 0x1840;
	}

	@Override
	public int inputIndex(int inputNumber) {
		// Shifting by 5 gives 32 slots per input: index 1 and input 2 give 0x1720 + 1 + 64 =
		// 0x1761.
		return 0x1720 + index + (inputNumber << 5);
	}

	protected int mapIndex(int input) {
		// The table is rebuilt on every call. If the outputs and buses modes are equal, the buses
		// base is put last and replaces the outputs one.
		Map bases = new HashMap<>();
		bases.put(null, 0x1FC0);
		bases.put(console.outputs.mode, 0x3FC8);
		bases.put(console.buses.mode, 0x18C0);
		return resolveIndex(input, bases);
	}

	@Override
	public String firstLabel(int input) {
		return stringAt(mapIndex(input));
	}

	@Override
	public String secondLabel(int input) {
		return stringAt(mapIndex(input) + 0xE00);
	}

	@Override
	public String thirdLabel(int input) {
		return stringAt(mapIndex(input) + 0x1500);
	}

	@Override
	public String fourthLabel(int input) {
		return stringAt(mapIndex(input) + 0x700);
	}

}
