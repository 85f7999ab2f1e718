/*
 * Wraps a CoreMIDI endpoint handle, resolving its entity (a 0 entity handle gives null) and
 * sending SysEx data while blocking the caller until the send completes.
 */
package org.dranevik.coremidi.macos;

public class MidiEndpoint extends MidiObject implements blob.midi.MidiEndpoint, blob.midi.MidiMarker {
    static final String LOGTAG = "MidiEndpoint";
    public MidiEndpoint(long handle) {
        super(handle);
    }

    @Override public blob.midi.MidiEntity getEntity() {
        long entityHandle = CoreMidiApi.MIDIEndpointGetEntity(handle);

        if (entityHandle == 0) {
            return null;
        }

        return new MidiEntity(entityHandle);
    }

    @Override
    public void sendSysEx(byte[] data) {
        synchronized (this) {
            // The request is issued while holding this object's monitor, so sysexSentCallback,
            // which needs the same monitor, cannot notify before wait() has released it.
            int ret = CoreMidiApi.MIDISysexSendRequest(handle, data, data.length, false, this);

            // A nonzero status means the request failed, so there is nothing to wait for.
            if (ret != 0) {
                return;
            }

            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void sysexSentCallback() {
        synchronized (this) {
            notifyAll();
        }
    }
}
