package blob.surface2;

import blob.device5.MidiDevice;

/**
 * The control mode of a MIDI device, on port 7: it sends the values of the controls the user added.
 */
public final class ControlMode extends PortSurface {

	public ControlMode(MidiDevice host) { super(host, 7); }
}
