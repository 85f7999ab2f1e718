package blob.clock;

import blob.device5.MidiDevice;
import blob.surface2.PortSurface;

/**
 * The clock mode of a MIDI device, on port 6: it follows the MIDI clock.
 */
public final class ClockMode extends PortSurface {

	public ClockMode(MidiDevice host) { super(host, 6); }
}
