/*
 * Copies one channel onto each listed channel with a section mask, and also copies mute and solo
 * states locally when the DCA / Mutegrp bit is set. The target field holds that mask, not a
 * channel index.
 */
package blob.copytask;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.copy.CopyModule;
import blob.views.ViewModel;
import blob.model2.ValueModel;
import blob.dw.ChannelParams;
import blob.util.BitUtil;

import java.util.List;
import java.util.concurrent.TimeoutException;

public final class ChannelCopyTask extends CopyTask {
   private final int target;

   public ChannelCopyTask(CopyModule module, int channel, List<Integer> channels, int target) {
      super(module, "channel", channel, channels);
      this.target = target;
   }

   @Override
   protected final void copyItem(int index) throws TimeoutException {
      this.module.waiter().runUntilCallback(() -> {
         this.module.sendCopy(this.type, this.channel, index, this.target);
      });
      // bit 10 is the "DCA / Mutegrp" section
      if (BitUtil.isSet(this.target, 10)) {
         ChannelController connection = this.module.connection;
         Channel source = connection.strips[this.channel];
         Channel destination = connection.strips[index];
         // If either strip has no params, the local copy is skipped, but the /copy message has
         // already been sent.
         if (destination.params != null) {
            if (source.params != null) {
               ViewModel writer = connection.createModel();

               try {
                  ChannelParams ch2 = destination.params;
                  ChannelParams ch1 = source.params;
                  copyStates(ch2.mutes, ch1.mutes, writer);
                  copyStates(ch2.solos, ch1.solos, writer);
               } catch (Exception e) {
                  // only an interrupted write is swallowed
                  if (!(e instanceof InterruptedException)) {
                     throw e;
                  }
               }

            }
         }
      }
   }

   /**
    * The loop runs over dest's length, so src must be at least as long.
    */
   private static void copyStates(ValueModel<Boolean>[] dest, ValueModel<Boolean>[] src, ViewModel writer) {
      for(int i = 0; i < dest.length; ++i) {
         ValueModel<Boolean> sourceValue = src[i];
         ValueModel<Boolean> destinationValue = dest[i];
         writer.write(destinationValue, sourceValue.getValue());
      }

   }
}
