/*
 * Looks up a ChannelStrip by entry id and position among a channel's send entries, falling back to
 * ChannelStrip.DEFAULT. When the channel has no routes, it returns DEFAULT without looking at the
 * entries.
 */
package blob.sends2;

import blob.mixer20.ChannelStrip;
import blob.device2.AudioDevice;
import blob.lookup.BaseLookup;
import blob.sends.SendEntry;
import blob.channel.Channel;

public final class SendLookup extends BaseLookup {
   public SendLookup(Channel channel, AudioDevice device, int index) {
      super(device, channel, index);
   }

   @Override
   public final ChannelStrip getStrip(int id, int position) {
      if(this.channel.routes.isEmpty()) {
         return ChannelStrip.DEFAULT;
      } else {
         for(SendEntry entry : this.channel.entries) {
            if(entry.id == id) {
               // The first entry with a matching id decides, so a position outside 0 to size - 1,
               // such as 3 for three items, gives DEFAULT without searching later entries.
               return position >= 0 && position < entry.items.size()?entry.items.get(position):ChannelStrip.DEFAULT;
            }
         }

         return ChannelStrip.DEFAULT;
      }
   }
}
