/*
 * Pairs an object handle with the numeric type reported by a unique-ID lookup.
 */
package org.dranevik.coremidi.macos;

public class MidiObjectResult extends MidiObject implements blob.midi.MidiTypedObject {
    public int objectType;

    public MidiObjectResult(long handle, int objectType) {
        super(handle);
        this.objectType = objectType;
    }

    @Override public int getType() {
        return objectType;
    }

    /**
     * Callers should check getType first; the handle is wrapped as an endpoint whatever objectType
     * holds.
     */
    @Override public blob.midi.MidiEndpoint asEndpoint() {
        return new MidiEndpoint(handle);
    }
}
