/*
 * Adds output indices to an IndexedChannel, placed after two slots per pair counted from 0x1000,
 * with outputCount slots per channel.
 */
package blob.channels;

import blob.config.ConsoleConfig;
import blob.core.IndexedChannel;

public final class PrimaryChannelMap extends IndexedChannel {

	public PrimaryChannelMap(ConsoleConfig c, int channelIndex) {
		super(c, channelIndex);
	}

	@Override
	public final int outputIndex(int output) {
		return 0x1000 + (console.pairCount() << 1) + index * console.outputCount() + output;
	}

}
