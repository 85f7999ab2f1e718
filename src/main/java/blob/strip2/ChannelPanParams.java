/*
 * Pan table whose start is 0x8000 + address and whose level lies one layout section further on,
 * e.g. a section of 0x40 and address 2 give 0x8042.
 */
package blob.strip2;

import blob.channel.AbstractPanParams;
import blob.mixer9.MixerLayout;

public final class ChannelPanParams extends AbstractPanParams {
	public ChannelPanParams(MixerLayout layout, int address) {
		super(layout, address);
	}

	@Override
	public final int levelAddress() {
		return 0x8000 + this.layout.sectionSize() + this.address;
	}

	@Override
	public final int startAddress() {
		return 0x8000 + this.address;
	}
}
