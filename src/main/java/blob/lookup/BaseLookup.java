package blob.lookup;

import blob.channel.Channel;
import blob.device2.AudioDevice;
import blob.mixer20.ChannelStrip;

/**
 * Finds the strip that one channel of a device sends to, by the id of the send and a position in
 * it.
 */
public abstract class BaseLookup {
   protected final AudioDevice device;
   protected final Channel channel;
   protected final int index;

   protected BaseLookup(AudioDevice device, Channel channel, int index) {
      this.device = device;
      this.channel = channel;
      this.index = index;
   }

   public abstract ChannelStrip getStrip(int id, int position);
}
