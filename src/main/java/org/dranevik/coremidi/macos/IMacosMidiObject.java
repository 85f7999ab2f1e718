/*
 * Gives the macOS MIDI wrappers access to the raw native handle behind a MIDI object.
 */
package org.dranevik.coremidi.macos;

public interface IMacosMidiObject extends blob.midi.MidiObject {
    long getHandle();
}
