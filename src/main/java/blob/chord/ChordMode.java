package blob.chord;

import blob.device5.MidiDevice;
import blob.surface2.PortSurface;

/**
 * The chord mode of a MIDI device, on port 3: it plays a chord for each note.
 */
public final class ChordMode extends PortSurface {

	public ChordMode(MidiDevice host) { super(host, 3); }
}
