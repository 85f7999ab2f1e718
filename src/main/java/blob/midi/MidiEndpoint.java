/*
 * A MIDI object that returns its entity and sends SysEx byte arrays.
 */
package blob.midi;

public interface MidiEndpoint extends MidiObject {
   MidiEntity getEntity();

   void sendSysEx(byte[] data);
}
