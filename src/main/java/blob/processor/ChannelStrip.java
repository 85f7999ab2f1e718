/*
 * A name-and-colour manager whose strip id differs from the parent's only for type 7 channels.
 */
package blob.processor;

import blob.channel.Channel;
import blob.colour.NameColourManager;
import blob.device.MixerDevice;
import blob.model.ConsoleModel;

public class ChannelStrip extends NameColourManager {

   public ChannelStrip(MixerDevice device, ConsoleModel model, Channel channel, int i) {
      super(device, model, channel, i);
   }

   @Override
   public int getChannelStripId() {
      // type 7 channels are offset by the device count, halved when stereo
      if (this.channel.type == 7) {
         int j = this.device.getMatrixCount();
         if (this.channel.stereo) {
            // For example, 8 matrices on a stereo channel give the base id + 4.
            j /= 2;
         }
         return this.getBaseId() + j;
      }
      else {
         return super.getChannelStripId();
      }
   }
}
