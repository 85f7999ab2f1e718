package blob.chord;

import blob.device5.MidiDevice;
import blob.surface2.PortSurface;

/**
 * The arpeggiator mode of a MIDI device, on port 2: it plays the held notes one after another.
 */
public final class ArpeggioMode extends PortSurface {

	public ArpeggioMode(MidiDevice host) { super(host, 2); }
}
