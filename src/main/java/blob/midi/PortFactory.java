/*
 * Builds a named MidiSystem with a MidiCallback; creation may throw DeviceException.
 */
package blob.midi;

public interface PortFactory {
   MidiSystem create(String name, MidiCallback callback) throws DeviceException;
}
