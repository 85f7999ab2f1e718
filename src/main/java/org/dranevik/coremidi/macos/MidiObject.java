package org.dranevik.coremidi.macos;

/**
 * A CoreMIDI object known by its native handle; a zero handle stands for no object.
 */
public class MidiObject implements IMacosMidiObject {
    protected final long handle;

    public MidiObject(long handle) {
        this.handle = handle;
    }

    @Override
    public long getHandle() {
        return handle;
    }

    @Override
    public boolean hasHandle() {
        return handle != 0;
    }

    @Override
    public String getStringProperty(String key) {
        return CoreMidiApi.getStringProperty(handle, key);
    }

    @Override
    public int getIntegerProperty(String key) {
        return CoreMidiApi.getIntegerProperty(handle, key);
    }
}
