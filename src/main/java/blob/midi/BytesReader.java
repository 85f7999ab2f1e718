/*
 * Callback taking a byte array and length; MidiSystem.createInputPort takes one.
 */
package blob.midi;

public interface BytesReader {
   void read(byte[] data, int length);
}
