package blob.sequencer;

import blob.device5.MidiDevice;
import blob.surface2.PortSurface;

/**
 * The step sequencer mode of a MIDI device, on port 4: it plays back a sequence of steps.
 */
public final class SequencerMode extends PortSurface {

	public SequencerMode(MidiDevice host) { super(host, 4); }
}
