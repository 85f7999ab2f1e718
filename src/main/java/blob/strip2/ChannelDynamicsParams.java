/*
 * Locates a dynamics channel's values, each offset by its address. The 0x8400 block holds the
 * start, the level at +64, the link at +96 and the pan at +128; mute sits at 0xa3c0, and sends run
 * from 0xa3e0, stepped by the channel stride. Name lookups build a map keyed by channel kind or
 * null and resolve it through resolveAddress.
 */
package blob.strip2;

import blob.channel.AbstractEqParams;
import blob.mixer9.MixerLayout;
import blob.channel.Channel;

import java.util.HashMap;
import java.util.Map;

public final class ChannelDynamicsParams extends AbstractEqParams {
	public ChannelDynamicsParams(MixerLayout layout, Channel channel, int address) {
		super(layout, channel);
		super.address = address;
	}

	@Override
	public final int sendAddress(int i) {
		// With stride 64 and address 3, send 2 is 0xa3e0 + 128 + 3 = 0xa463.
		return 0xa3e0 + i * this.layout.channelStride() + this.address;
	}

	@Override
	public final int levelAddress() {
		return 0x8400 + this.address + 64;
	}

	@Override
	public final int startAddress() {
		return 0x8400 + this.address;
	}

	@Override
	public final int panAddress() {
		return 0x8400 + this.address + 128;
	}

	@Override
	public final int muteAddress(int i) {
		// i is unused, so every mute index of a channel shares one address.
		return 0xa3c0 + this.address;
	}

	@Override
	public final int linkAddress(int i) {
		return 0x8400 + this.address + 64 + 32;
	}

	/**
	 * Only kinds 4 and 7 have entries here; unlike the other lookups, this map sets no null key.
	 */
	@Override
	public final String sourceName(int i) {
		final Map unipair;
		(unipair = new HashMap<>()).put(4, 0x84c0);
		unipair.put(7, 0x93c0);
		return nameAt(resolveAddress(i, unipair));
	}

	@Override
	public final String modeName(int i) {
		// FX send positions read their mode name straight from 0x84a0 + address, without the map.
		if (this.layout.fxSends.containsPosition(i)) return nameAt(0x84a0 + this.address);
		final Map unipair;
		(unipair = new HashMap<>()).put(null, 0x8c40);
		unipair.put(7, 0x9bc0);
		return nameAt(resolveAddress(i, unipair));
	}

	@Override
	public final String stateName(int i) {
		final Map unipair;
		(unipair = new HashMap<>()).put(null, 0x9000);
		unipair.put(7, 0x9fc0);
		return nameAt(resolveAddress(i, unipair));
	}

	@Override
	public final String gainName(int i) {
		final Map unipair;
		(unipair = new HashMap<>()).put(null, 0x8880);
		unipair.put(7, 0x97c0);
		return nameAt(resolveAddress(i, unipair));
	}

	@Override
	public final int strideFor(Channel channel) {
		if (channel.kind == 4) return this.layout.alternateStride();
		return this.layout.channelStride();
	}
}
