/*
 * Delivers MIDI payloads to a destination: sendBytes wraps bytes in BytePayload and sendMessage
 * casts to IntData before the inherited send, while process writes int words through the port's
 * sendV2 or bytes through the endpoint's sendSysEx, counting bytes in the meter.
 */
package blob.midi;

import blob.payload2.BytePayload;
import blob.payload2.IntData;
import blob.payload2.Payload;
import blob.device5.WordDriver;

public final class MidiEventSink extends DestinationDriver {
   public MidiEventSink(MidiSystem midi, int index, WordDriver driver) {
      super(midi, index, driver);
   }

   @Override
   public final void sendBytes(byte[] bytes) {
      this.send(new BytePayload(bytes));
   }

   @Override
   public final void flush() {
   }

   @Override
   public final void sendMessage(Payload payload) {
      // Any payload other than IntData makes this cast throw ClassCastException.
      this.send((IntData)payload);
   }

   @Override
   public final boolean process(Object message) {
      Payload payload = (Payload)message;
      if (this.endpoint != null && this.port != null) {
         byte[] bytes;
         if (payload instanceof IntData) {
            int[] words = ((IntData)payload).ints;
            // the first word is read but not used
            int firstWord = words[0];
            // Each int word counts as four bytes, so three words add 12.
            this.meter.add(words.length << 2);
            this.port.sendV2(this.endpoint, words, words.length);
         } else if (payload instanceof BytePayload) {
            bytes = ((BytePayload)payload).bytes;
            this.meter.add(bytes.length);
            this.endpoint.sendSysEx(bytes);
         }

         return true;
      } else {
         return true;
      }
   }
}
