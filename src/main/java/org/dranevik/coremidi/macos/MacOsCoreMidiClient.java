/*
 * Implements the MIDI system on macOS by loading the native bridge, creating one CoreMIDI client
 * and wrapping the handles returned by CoreMidiApi in endpoint and port objects. The client handle
 * created in the constructor is kept for the object's life and passed to every port creation call.
 */
package org.dranevik.coremidi.macos;

public class MacOsCoreMidiClient implements blob.midi.MidiSystem {
    private final long midiClient;

    public MacOsCoreMidiClient(String name, blob.midi.MidiCallback callback) throws blob.midi.DeviceException {
        try {
            // The library has to be loaded before createMidiClient, or the native method cannot be
            // linked; a load failure becomes a DeviceException.
            NativeLib.loader.load();
        } catch (java.io.IOException e) {
            throw new blob.midi.DeviceException("Could not load CoreMIDI lib: " + e.getMessage());
        }

        this.midiClient = CoreMidiApi.createMidiClient(name, callback);
        if (midiClient == 0) {
            throw new blob.midi.DeviceException("Could not create midi client");
        }
    }

    @Override
    public int getNumberOfSources() {
        return CoreMidiApi.MIDIGetNumberOfSources();
    }

    @Override
    public int getNumberOfDestinations() {
        return CoreMidiApi.MIDIGetNumberOfDestinations();
    }

    @Override public blob.midi.MidiTypedObject midiFindObjectById(int midiId) {
        return CoreMidiApi.MIDIObjectFindByUniqueID(midiId);
    }

    /**
     * The index is passed straight to CoreMIDI without a range check here.
     */
    @Override public blob.midi.MidiEndpoint getSource(int index) {
        return new MidiEndpoint(CoreMidiApi.MIDIGetSource(index));
    }

    @Override public blob.midi.MidiEndpoint getDestination(int index) {
        return new MidiEndpoint(CoreMidiApi.MIDIGetDestination(index));
    }

    @Override public blob.midi.MidiPort<?> createInputPort(String name, blob.midi.BytesReader bytesReader) {
        return new MidiPort(CoreMidiApi.MIDIInputPortCreate(midiClient, name, bytesReader));
    }

    @Override public blob.midi.MidiPort<?> createInputPortV2(String name, blob.midi.IntsReader intsReader) {
        return new MidiPort(CoreMidiApi.MIDIInputPortCreateWithProtocol(midiClient, name, intsReader));
    }

    @Override public blob.midi.MidiPort<?> createOutputPort(String name) {
        return new MidiPort(CoreMidiApi.MIDIOutputPortCreate(midiClient, name));
    }

    /**
     * Both event loop methods are empty on this platform.
     */
    @Override public void startEventLoop() {
    }

    @Override public void stopEventLoop() {
    }
}
