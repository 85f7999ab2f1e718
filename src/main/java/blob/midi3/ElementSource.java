package blob.midi3;

import blob.device5.DriverWrapper;
import blob.device5.MidiDriver;

import java.util.Collection;

/**
 * Supplies the MIDI inputs and outputs that one backend currently offers.
 */
public interface ElementSource {
    void start();

    void stop();

    Collection<DriverWrapper> getControls();

    Collection<MidiDriver<?>> getElements();
}
