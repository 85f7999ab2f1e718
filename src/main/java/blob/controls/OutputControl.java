package blob.controls;

import blob.controls3.ControlBase;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;

/**
 * A MIDI control that only sends: it drives a light or a display of the device and takes no
 * input from it.
 */
public abstract class OutputControl extends ControlBase {
	public OutputControl(ServiceContext context, MidiDevice port) {
		super(context, port);
	}
}
