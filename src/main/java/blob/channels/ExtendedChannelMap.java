/*
 * Maps an extended channel's number to parameter and string indices, each a fixed base plus the
 * channel index, scaled by console counts where a channel has several values. Labels are read
 * through mapIndex, whose base depends on the console's output and bus modes, and each label kind
 * adds its own offset.
 */
package blob.channels;

import blob.config.ConsoleConfig;
import blob.core.BaseChannel;
import blob.channel.Channel;
import java.util.HashMap;
import java.util.Map;

public class ExtendedChannelMap extends BaseChannel {

	/**
	 * Uses the console's inputs as the channel group.
	 */
	public ExtendedChannelMap(ConsoleConfig c, int chIndex) {
		super(c, c.inputs, chIndex);
	}

	public ExtendedChannelMap(ConsoleConfig c, Channel config, int chIndex) {
		super(c, config, chIndex);
	}

	@Override
	public int outputIndex(int output) {
		return 0x28C0 + index * console.outputCount() + output;
	}

	@Override
	public int inputIndex(int input) {
		// Inputs are interleaved across channels: index 3, input 2 and 32 inputs give 0x2560 + 3 +
		// 64 = 0x25A3.
		return 0x2560 + index + input * console.inputCount();
	}

	protected int mapIndex(int input) {
		Map bases = new HashMap<>();
		bases.put(console.outputs.mode, 0x1000);
		bases.put(console.buses.mode, 0x2A40);
		bases.put(null, 0x3F40);
		return resolveIndex(input, bases);
	}

	@Override
	public String firstLabel(int input) {
		return stringAt(mapIndex(input));
	}

	@Override
	public String secondLabel(int input) {
		return stringAt(mapIndex(input) + 0x2A00);
	}

	@Override
	public String thirdLabel(int input) {
		return stringAt(mapIndex(input) + 0x3F00);
	}

	@Override
	public String fourthLabel(int output) {
		return stringAt(mapIndex(output) + 0x1500);
	}

	@Override
	public int insertIndex(int insNumber) {
		return 0x9340 + insNumber + console.pairCount() * index;
	}

	@Override
	public int firstIndex() {
		return 0x2500 + (index);
	}

	@Override
	public int secondIndex() {
		return 0x2620 + (index);
	}

	@Override
	public int thirdIndex() {
		return 0x2680 + (index);
	}

}
