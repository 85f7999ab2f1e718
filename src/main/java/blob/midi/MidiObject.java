/*
 * Base MIDI object: a handle check plus string and integer properties looked up by key.
 */
package blob.midi;

public interface MidiObject {
   boolean hasHandle();

   String getStringProperty(String key);

   int getIntegerProperty(String key);
}
