/*
 * Links one channel fader to the binding of its first mapping as a 14-bit value. onMidi builds the
 * value from a high-byte controller (the index) and a low-byte controller (index | 0x20). refresh
 * splits the binding's level back into the same two controllers, high byte first, on MIDI channel
 * 0.
 */
package blob.channel10;

import blob.config.ApplicationContext;
import blob.controls3.ParamControl;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.mix.ServiceContext;

public final class ChannelFader extends ParamControl {
	public final int index;
	private int value;
	private final String name;

	public ChannelFader(ServiceContext information, MidiDevice dataChannel, int index, String name) {
		super(information, dataChannel);
		this.name = name;
		this.index = index;
		lastValue = -1;
		setType(-1);
		title = "Fader-" + (index + 1);
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean load(ApplicationContext config) {
		return loadCommon(config);
	}

	@Override
	public boolean isBidirectional() {
		return false;
	}

	@Override
	public void onMidi(int port, int controller, int value) {
		if (controller == index) {
			// The high seven bits go into bits 7–13, and the level is not passed on until the low
			// byte arrives.
			this.value = (this.value & ~0x3F80) | ((value & 127) << 7);
		} else if (controller == (index | 0x20)) {
			this.value = (this.value & ~0x7F) | (value & 127);
			if (selectListener != null)
				selectListener.onControlSelected(this, index);
			// Example: high 64 and low 0 give 8192, so the level is 8192/16383, about 0.5.
			mappings.get(0).binding.setLevel(this.value / (float) (16384 - 1), this);
		}
	}

	@Override
	public void refresh() {
		int value = Math.round(mappings.get(0).binding.getLevel() * (16384 - 1));
		int v1 = (value >> 7) & 127, v2 = value & 127;

		if (port == null) {
			return;
		}
		MidiDriver d = port.outputDriver;
		d.controlChange(0, index, v1);
		d.controlChange(0, index | 0x20, v2);
	}
}
