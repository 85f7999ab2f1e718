/*
 * An empty interface with no methods, usable as a type tag.
 */
package blob.midi;

public interface MidiMarker {
}
