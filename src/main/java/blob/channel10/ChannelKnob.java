/*
 * A channel knob tied to the binding of its first mapping: input arrives on number index | 0x40
 * with its direction inverted, and refresh shows the level on controller index | 0x10.
 */
package blob.channel10;

import blob.config.ApplicationContext;
import blob.controls3.RotaryControl;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.mix.ServiceContext;

public final class ChannelKnob extends RotaryControl {
	private final int index;
	private final String name;

	public ChannelKnob(ServiceContext information, MidiDevice dataChannel, int index, String name) {
		super(information, dataChannel);
		this.name = name;
		this.index = index;
		lastValue = -1;
		setType(2);
		midiNumber = index | 0x40;
		title = "Knob-" + (index + 1);
		invert = true;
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
	public void refresh() {
		if (index < 8 && port != null) {
			// Maps a level of 0..1 to 1..11, so 0.5 gives round(5) + 1 = 6; only the first eight
			// knobs send anything.
			int value = Math.round(mappings.get(0).binding.getLevel() * 10) + 1;
			MidiDriver d = port.outputDriver;
			d.controlChange(0, index | 0x10, value);
		}
	}
}
