/*
 * Port over one endpoint type: connects sources, sends bytes or int words, and is disposed.
 */
package blob.midi;

public interface MidiPort<E extends MidiEndpoint> extends MidiObject {
   int connectSource(E source);

   void send(E destination, byte[] data, int length);

   void sendV2(E destination, int[] data, int length);

   int dispose();
}
