package blob.lookup;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.device2.AudioDevice;
import blob.mixer20.ChannelStrip;

/**
 * Finds the strip that one channel of a device sends to, by the id of the send and a position in
 * it; as a level source, the send of its index at the channel's own position.
 */
public abstract class BaseLookup extends BaseChannelBinding {
   protected final AudioDevice device;
   protected final Channel channel;
   protected final int index;

   protected BaseLookup(AudioDevice device, Channel channel, int index) {
      this.device = device;
      this.channel = channel;
      this.index = index;
   }

   public abstract ChannelStrip getStrip(int id, int position);

   @Override
   public ChannelStrip getStrip() {
      return getStrip(index, channel.info.index);
   }
}
