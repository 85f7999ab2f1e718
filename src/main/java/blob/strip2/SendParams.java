/*
 * Send table at 0x8000 + address: level at +2, mute at +4 for every i, and send i at +6 + 2i, e.g.
 * address 0x10 and send 3 give 0x801c.
 */
package blob.strip2;

import blob.channel.AbstractSendParams;
import blob.mixer9.MixerLayout;
import blob.channel.Channel;

public final class SendParams extends AbstractSendParams {
	public SendParams(MixerLayout layout, Channel channel, int address) {
		super(layout, channel, address);
	}

	@Override
	public final int sendAddress(int i) {
		return 0x8006 + this.address + (i << 1);
	}

	@Override
	public final int levelAddress() {
		return 0x8002 + this.address;
	}

	@Override
	public final int startAddress() {
		return 0x8000 + this.address;
	}

	@Override
	public final int muteAddress(int i) {
		return 0x8004 + this.address;
	}
}
