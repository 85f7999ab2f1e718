package blob.strip2;

import blob.channel.AbstractEqParams;
import blob.mixer9.MixerLayout;
import blob.channel.Channel;

import java.util.HashMap;
import java.util.Map;

/**
 * Locates an EQ channel's values for the layout's input channels, offset by address. In the 0x8800
 * block the start is at +0, link at +0x40, level at +0x80, pan at +0xc0 and mute at +0x140, and
 * sends step by the input count from 0xaf00. Names resolve through resolveAddress with a
 * kind-keyed map, or directly for FX send positions.
 */
public final class ChannelEqParams extends AbstractEqParams {
	public ChannelEqParams(MixerLayout cStrip, int address) {
		super(cStrip, cStrip.inputs, address);
	}

	@Override
	public final int sendAddress(int i) {
		// With 64 inputs and address 5, send 2 is 0xaf00 + 5 + 128 = 0xaf85.
		return 0xaf00 + this.address + i * this.layout.inputs.length;
	}

	@Override
	public final int levelAddress() {
		return 0x8880 + this.address;
	}

	@Override
	public final int startAddress() {
		return 0x8800 + this.address;
	}

	@Override
	public final int panAddress() {
		return 0x88c0 + this.address;
	}

	@Override
	public final int muteAddress(int i) {
		// i is unused; each channel has one mute address.
		return 0x8940 + this.address;
	}

	@Override
	public final int linkAddress(int i) {
		return 0x8840 + this.address;
	}

	@Override
	public final String sourceName(int i) {
		final Map unipair;
		(unipair = new HashMap<>()).put(this.layout.groups.kind, 0x8980);
		unipair.put(null, 0x9100);
		return nameAt(resolveAddress(i, unipair));
	}

	@Override
	public final String gainName(int i) {
		final Map unipair;
		(unipair = new HashMap<>()).put(null, 0x9880);
		return nameAt(resolveAddress(i, unipair));
	}

	@Override
	public final String modeName(int i) {
		if (this.layout.fxSends.containsPosition(i)) return nameAt(0x8900 + this.address);
		final Map unipair;
		(unipair = new HashMap<>()).put(null, 0xa000);
		return nameAt(resolveAddress(i, unipair));
	}

	@Override
	public final String stateName(int i) {
		final Map unipair;
		(unipair = new HashMap<>()).put(null, 0xa780);
		return nameAt(resolveAddress(i, unipair));
	}

	@Override
	public final int strideFor(Channel channel) {
		// Kind 6 channels step by 1; every other kind keeps the inherited stride.
		if (channel.kind == 6) return 1;
		return super.strideFor(channel);
	}
}
