/*
 * A rotary knob read on number 16 plus the channel; refresh shows the bound track's level on
 * controller 48 plus the channel, on MIDI channel midiChannel. fact and invert can be set from
 * config.
 */
package blob.surface;

import blob.config.ApplicationContext;
import blob.controls3.RotaryControl;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.mix.ServiceContext;
import blob.tracks.Track;
import blob.style.ColorValue;

public class PanKnob extends RotaryControl {

	private final int index;
	private final String name;

	public PanKnob(ServiceContext ctrlInfo, MidiDevice dataChannel, int channel, String name, String defaultName) {
		super(ctrlInfo, dataChannel);
		this.index = channel;
		this.name = name;
		title = defaultName;
		lastValue = -1;
		midiChannel = 0;
		setType(2);
		midiNumber = channel + 16;
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public boolean load(ApplicationContext config) {
		title = config.get("name", title);
		fact = config.get("fact", fact);
		invert = config.get("invert", invert);
		return loadCommon(config);
	}

	@Override
	public void refresh() {
		Track node = mappings.get(0).binding.getTrack();
		if (node != null) {
			if (port != null) {
				MidiDriver d = port.outputDriver;
				ColorValue color = node.getColorValue();
				// LED ring value: mode in the high nibble, position in the low nibble
				byte value;
				// A color value named "Pan" picks mode 0x10 with positions 1..11, and any other
				// uses 0x20 with 0..11. At level 0.5 these give 6 | 0x10 = 22 and 5 | 0x20 = 37.
				if (color != null && "Pan".equals(color.getName())) {
					value = (byte) ((int) (1f + node.getLevel() * 10f) | 0x10);
				} else {
					value = (byte) ((int) (node.getLevel() * 11f) | 0x20);
				}
				byte control = (byte) (48 + index);
				d.controlChange(midiChannel, control, value);
			}
		}
	}
}
