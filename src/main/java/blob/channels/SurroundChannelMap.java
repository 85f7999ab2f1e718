/*
 * Maps a surround channel to parameter indices and label strings, with several results depending
 * on the group's mode. Mode 5 has its own third, input and label bases, and mode 6 has only a
 * different third base. Second and insert indices step by the console's channel count.
 */
package blob.channels;

import blob.config.ConsoleConfig;
import blob.core.BaseChannel;
import blob.channel.Channel;
import java.util.HashMap;
import java.util.Map;

public class SurroundChannelMap extends BaseChannel {

	public SurroundChannelMap(ConsoleConfig c, Channel config, int chIndex) {
		super(c, config, chIndex);
	}

	@Override
	public int insertIndex(int insNumber) {
		return 0x8150 + index + insNumber * console.channelCount();
	}

	@Override
	public int firstIndex() {
		return 0x1C40 + index;
	}

	@Override
	public int secondIndex() {
		return firstIndex() + console.channelCount();
	}

	@Override
	public int thirdIndex() {
		// Any mode other than 5 or 6 gets 0.
		if (group.mode == 5)
			return 0x1D20 + index;
		else if (group.mode == 6)
			return 0x8832 + index;
		else
			return 0;
	}

	@Override
	public int outputIndex(int output) {
		return (console.outputCount() * index) + output + 0x8070;
	}

	@Override
	public int inputIndex(int input) {
		// Only mode 5 has per-input indices, stepped by channel count; other modes give 0.
		if (group.mode == 5)
			return 0x1CB0 + index + input * console.channelCount();
		else
			return 0;
	}

	private int lookupIndex(int input) {
		Map bases = new HashMap<>();
		if (group.mode == 5) {
			bases.put(null, 0x1E70);
			bases.put(console.outputs.mode, 0x4F70);
		} else {
			// Outside mode 5 only the outputs key is set, with its base lowered by 14 per
			// groupOffset step.
			bases.put(console.outputs.mode, 0x5280 - 14 * groupOffset((Channel) null));
		}
		return resolveIndex(input, bases);
	}

	@Override
	public String firstLabel(int input) {
		return stringAt(lookupIndex(input));
	}

	@Override
	public String secondLabel(int input) {
		return stringAt(lookupIndex(input) + 0x1880);
	}

	@Override
	public String thirdLabel(int input) {
		return stringAt(lookupIndex(input) + 0x24C0);
	}

	@Override
	public String fourthLabel(int input) {
		return stringAt(lookupIndex(input) + 0xC40);
	}

}
