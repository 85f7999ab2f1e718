/*
 * Sends a /copy message of one type from a source channel to each listed channel in list order,
 * with one Waiter round per channel. Subclasses override copyItem to change what each channel's
 * copy sends.
 */
package blob.copytask;

import blob.copy.CopyModule;
import blob.osc2.MessageCodec;
import blob.payload.PacketPayload;

import java.util.List;
import java.util.concurrent.TimeoutException;

public class CopyTask {
   protected final String type;
   protected final int channel;
   protected final List<Integer> channels;
   protected final CopyModule module;

   public CopyTask(CopyModule module, String type, int channel, List<Integer> channels) {
      this.module = module;
      this.type = type;
      this.channel = channel;
      this.channels = channels;
   }

   public final void run() throws TimeoutException {
      for (Integer value : this.channels) {
         int index = value;

         try {
            // A 7 ms pause comes before every item, the first one included.
            Thread.sleep(7L);
         } catch (InterruptedException ignored) {
         }

         try {
            this.copyItem(index);
         } catch (TimeoutException e) {
            throw new TimeoutException();
         }
      }

   }

   protected void copyItem(int index) throws TimeoutException {
      this.module.waiter().runUntilCallback(() -> {
         PacketPayload payload = new PacketPayload();
         // Unlike ChannelCopyTask, this message carries no section mask.
         payload.data = MessageCodec.encodeStringStringIntInt("/copy", this.type, this.channel, index);
         this.module.connection.getRenderContext().dispatch("sndOsc", payload);
      });
   }
}
