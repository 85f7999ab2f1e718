/*
 * A MIDI object exposing indexed source and destination endpoints and a device object.
 */
package blob.midi;

public interface MidiEntity extends MidiObject {
   int getNumberOfSources();

   int getNumberOfDestinations();

   MidiEndpoint getSource(int index);

   MidiEndpoint getDestination(int index);

   MidiObject getDevice();
}
