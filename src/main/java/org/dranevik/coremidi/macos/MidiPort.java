/*
 * Wraps a CoreMIDI port handle for connecting sources, sending byte or int-word MIDI data to an
 * endpoint, and disposing the port.
 */
package org.dranevik.coremidi.macos;

public class MidiPort extends MidiObject implements blob.midi.MidiPort<MidiEndpoint> {
    public MidiPort(long handle) {
        super(handle);
    }

    @Override public int connectSource(MidiEndpoint endpoint) {
        return CoreMidiApi.MIDIPortConnectSource(handle, endpoint.getHandle());
    }

    @Override public void send(MidiEndpoint endpoint, byte[] data, int len) {
        // The status from the byte send is not returned, unlike sendV2, which throws on a nonzero
        // result.
        CoreMidiApi.MIDISend(handle, endpoint.getHandle(), data, len);
    }

    @Override public void sendV2(MidiEndpoint endpoint, int[] data, int len) {
        int result = CoreMidiApi.MIDISendEventList(handle, endpoint.getHandle(), data, len);

        if (result != 0) {
            throw new RuntimeException("Could not send data: " + result);
        }
    }

    @Override public int dispose() {
        return CoreMidiApi.MIDIPortDispose(handle);
    }
}
