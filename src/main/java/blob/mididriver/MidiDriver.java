package blob.mididriver;

import blob.midi3.ElementSource;
import blob.midi3.MidiDeviceManager;

/**
 * One platform's MIDI backend: it opens the source of that platform's inputs and outputs.
 */
public abstract class MidiDriver {
    protected int portCount;

    public final void setPortCount(int portCount) {
        this.portCount = portCount;
    }

    public final int getPortCount() {
        return portCount;
    }

    /** Creates the source that reports the backend's ports to the manager. */
    public abstract ElementSource createSource(MidiDeviceManager manager);
}
