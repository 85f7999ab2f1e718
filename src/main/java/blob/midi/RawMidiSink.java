/*
 * Delivers byte payloads through the port's send: sendBytes wraps raw bytes in BytePayload,
 * sendMessage requires ByteData, and process forwards either kind while metering bytes.
 */
package blob.midi;

import blob.payload2.BytePayload;
import blob.payload2.ByteData;
import blob.payload2.Payload;
import blob.device5.PacketDriver;

public final class RawMidiSink extends DestinationDriver {
   public RawMidiSink(MidiSystem midi, int index, PacketDriver driver) {
      super(midi, index, driver);
   }

   @Override
   public final void sendBytes(byte[] bytes) {
      super.send(new BytePayload(bytes));
   }

   @Override
   public final void flush() {
   }

   @Override
   public final void sendMessage(Payload payload) {
      super.send((ByteData)payload);
   }

   @Override
   public final boolean process(Object message) {
      Payload payload = (Payload)message;
      // Without an endpoint or port nothing is sent, yet true is returned.
      if (this.endpoint != null && this.port != null) {
         byte[] bytes;
         byte[] trimmed;
         if (payload instanceof ByteData) {
            bytes = ((ByteData)payload).bytes;
            // The meter counts the full length before the leading byte is dropped: 4 bytes add 4
            // but send 3.
            this.meter.add(bytes.length);
            // the leading byte is not sent
            trimmed = new byte[bytes.length - 1];
            // {a, b, c} goes out as {b, c} with length 2; an empty array makes the allocation
            // above throw NegativeArraySizeException.
            System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
            this.port.send(this.endpoint, trimmed, trimmed.length);
         } else if (payload instanceof BytePayload) {
            bytes = ((BytePayload)payload).bytes;
            this.meter.add(bytes.length);
            this.port.send(this.endpoint, bytes, bytes.length);
         }

         return true;
      } else {
         return true;
      }
   }
}
