/*
 * One button of one channel strip, chosen by bank: controller 15 sets the current bank, and switch
 * messages count only when both the channel and the button match.
 */
package blob.channel10;

import blob.controls.Control;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.mix.ServiceContext;

public final class ChannelSwitch extends Control {
	private int bank = 0;
	public final int channel, button;
	private final String name;

	public ChannelSwitch(ServiceContext control, MidiDevice channel, int button, int index, String name, String label) {
		super(control, channel);
		this.name = name;
		lastValue = -1;
		setType(-1);
		this.button = button;
		this.channel = index;
		title = label;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void onMidi(int port, int controller, int value) {
		if (controller == 15) {
			bank = value;
		} else if (controller == 44 || controller == 47) {
			if ((value & 15) == channel && button == bank) {
				// The low nibble is the channel and the rest is the state, so 0x43 gives channel 3
				// and state 4.
				receiveValue(value >> 4);
			}
		}
	}

	@Override
	public void refresh() {
		if (port == null) {
			return;
		}
		int value = mappings.get(0).binding.isTouched() ? 64 : 0;
		MidiDriver n = port.outputDriver;
		// Selects the button with controller 12 before sending 64 or 0, ORed with the channel, on
		// controller 44.
		n.controlChange(0, 12, button);
		n.controlChange(0, 44, value | channel);
	}
}
