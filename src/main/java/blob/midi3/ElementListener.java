package blob.midi3;

import blob.device5.DriverWrapper;
import blob.device5.MidiDriver;

/**
 * Told when MIDI inputs and outputs appear or disappear.
 */
public interface ElementListener {
    void controlAdded(DriverWrapper input);

    void controlRemoved(DriverWrapper input);

    void onMessage(MidiDriver<?> output);

    void disconnectOutput(MidiDriver<?> output);
}
