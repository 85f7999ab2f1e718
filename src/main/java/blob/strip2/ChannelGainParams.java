/*
 * Gain table built from another AbstractGainParams passed to super; it starts at 0x8000, with mute
 * i at 0x8003 + i.
 */
package blob.strip2;

import blob.channel.AbstractGainParams;

public final class ChannelGainParams extends AbstractGainParams {
	public ChannelGainParams(AbstractGainParams source) {
		super(source);
	}

	@Override
	public final int muteAddress(int i) {
		return i + 0x8003;
	}

	@Override
	public final int startAddress() {
		return 0x8000;
	}
}
