/*
 * Callback taking one int code; PortFactory.create receives one along with a name.
 */
package blob.midi;

public interface MidiCallback {
   void notifyCallback(int code);
}
