/*
 * Wraps a CoreMIDI entity handle and answers endpoint counts and lookups through the matching
 * CoreMidiApi calls, each lookup creating a fresh endpoint wrapper.
 */
package org.dranevik.coremidi.macos;

public class MidiEntity extends MidiObject implements blob.midi.MidiEntity {
    public MidiEntity(long handle) {
        super(handle);
    }

    @Override public int getNumberOfSources() {
        return CoreMidiApi.MIDIEntityGetNumberOfSources(handle);
    }

    @Override public int getNumberOfDestinations() {
        return CoreMidiApi.MIDIEntityGetNumberOfDestinations(handle);
    }

    @Override public blob.midi.MidiEndpoint getSource(int index) {
        return new MidiEndpoint(CoreMidiApi.MIDIEntityGetSource(handle, index));
    }

    @Override public blob.midi.MidiEndpoint getDestination(int index) {
        return new MidiEndpoint(CoreMidiApi.MIDIEntityGetDestination(handle, index));
    }

    /**
     * A 0 device handle yields null; otherwise the device comes back as a plain MidiObject with no
     * device-specific methods.
     */
    @Override public blob.midi.MidiObject getDevice() {
        long deviceHandle = CoreMidiApi.MIDIEntityGetDevice(handle);

        if (deviceHandle == 0) {
            return null;
        }

        return new MidiObject(deviceHandle);
    }
}
