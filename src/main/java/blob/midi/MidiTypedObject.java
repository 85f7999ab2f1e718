/*
 * A MIDI object with an integer type, viewable as an endpoint.
 */
package blob.midi;

public interface MidiTypedObject extends MidiObject {
   int getType();

   MidiEndpoint asEndpoint();
}
