/*
 * Locates a channel's names and values in the 0x8180 block, offset by an address held by an
 * embedded ChannelEqParams: start at +0, link +4, level +8, pan +0xc, mute i at +0x14 + i, and
 * send i at 0x82f0 + 4i. Name lookups resolve through that object's resolveAddress with kind-keyed
 * maps, or directly for FX send positions.
 */
package blob.strip2;

import blob.channel.AbstractChannelNames;
import blob.channel.AbstractEqParams;
import blob.mixer9.MixerLayout;

import java.util.HashMap;
import java.util.Map;

public final class ChannelNames extends AbstractChannelNames {
	/**
	 * Read only for its address and its resolveAddress; its own address methods are never called
	 * here.
	 */
	private final AbstractEqParams channelState;

	public ChannelNames(MixerLayout strip, int channelIndex, int position) {
		super(channelIndex, strip);

		// The address is 2·position − 4·channelIndex, e.g. position 10 and channel index 2 give 20
		// − 8 = 12.
		this.channelState = new ChannelEqParams(strip, (position << 1) - (channelIndex << 2));
	}

	@Override
	public final int sendAddress(int i) {
		// Sends are four apart: with address 12, send 3 is 0x82f0 + 12 + 12 = 0x8308.
		return 0x82f0 + (i << 2) + channelState.address;
	}

	@Override
	public final int levelAddress() {
		return 0x8188 + channelState.address;
	}

	@Override
	public final int startAddress() {
		return 0x8180 + channelState.address;
	}

	@Override
	public final int panAddress() {
		return 0x818c + channelState.address;
	}

	@Override
	public final int muteAddress(int i) {
		return 0x8194 + channelState.address + i;
	}

	@Override
	public final int linkAddress(int i) {
		return 0x8184 + channelState.address;
	}

	@Override
	public final String sourceName(int i) {
		final Map unipair;
		(unipair = new HashMap<>()).put(null, 0x8110);
		unipair.put(layout.groups.kind, 0x8198);
		return nameAt(channelState.resolveAddress(i, unipair));
	}

	@Override
	public final String gainName(int i) {
		final Map unipair;
		(unipair = new HashMap<>()).put(null, 0x8188);
		return nameAt(channelState.resolveAddress(i, unipair));
	}

	@Override
	public final String modeName(int i) {
		if (layout.fxSends.containsPosition(i)) return nameAt(0x8190 + channelState.address);
		final Map unipair;
		(unipair = new HashMap<>()).put(null, 0x8200);
		return nameAt(channelState.resolveAddress(i, unipair));
	}

	@Override
	public final String stateName(int i) {
		final Map unipair;
		(unipair = new HashMap<>()).put(null, 0x8278);
		return nameAt(channelState.resolveAddress(i, unipair));
	}
}
