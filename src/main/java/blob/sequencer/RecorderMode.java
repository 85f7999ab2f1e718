package blob.sequencer;

import blob.device5.MidiDevice;
import blob.surface2.PortSurface;

/**
 * The recorder mode of a MIDI device, on port 5: it records the notes played.
 */
public final class RecorderMode extends PortSurface {

	public RecorderMode(MidiDevice host) { super(host, 5); }
}
