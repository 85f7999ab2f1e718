/*
 * Callback taking an int array and length; MidiSystem.createInputPortV2 takes one.
 */
package blob.midi;

public interface IntsReader {
   void read(int[] data, int length);
}
