/*
 * MIDI backend: indexed sources and destinations, input ports read through BytesReader or
 * IntsReader, output ports, object lookup by id, and an event loop to start and stop.
 */
package blob.midi;

public interface MidiSystem {
   int getNumberOfSources();

   int getNumberOfDestinations();

   MidiEndpoint getSource(int index);

   MidiEndpoint getDestination(int index);

   MidiPort<?> createInputPort(String name, BytesReader reader);

   MidiPort<?> createInputPortV2(String name, IntsReader reader);

   MidiPort<?> createOutputPort(String name);

   MidiTypedObject midiFindObjectById(int id);

   void startEventLoop();

   void stopEventLoop();
}
