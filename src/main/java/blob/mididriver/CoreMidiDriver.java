package blob.mididriver;

import blob.midi.MixingStation;
import blob.midi3.ElementSource;
import blob.midi3.MidiDeviceManager;

import org.dranevik.coremidi.macos.MacOsCoreMidiClient;

/**
 * The macOS backend: it reaches the ports through CoreMIDI.
 */
public final class CoreMidiDriver extends MidiDriver {
    @Override
    public ElementSource createSource(MidiDeviceManager manager) {
        return new MixingStation(manager, MacOsCoreMidiClient::new, false);
    }
}
