package blob.colour;

import blob.channel.Channel;
import blob.console.Console;
import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

/**
 * The name and colour manager of one channel type in the console's model; each strip of the type
 * is known there by its channel strip id.
 */
public class NameColourManager extends ModelAccessor {
   protected final Console device;
   protected final Channel channel;
   protected final int index;

   public NameColourManager(Console device, ConsoleModel model, Channel channel, int index) {
      super(model);
      this.device = device;
      this.channel = channel;
      this.index = index;
   }

   /**
    * The strip of this channel: the first strip of its type, plus its index.
    */
   protected final int getBaseId() {
      return this.channel.first + this.index;
   }

   public int getChannelStripId() {
      return this.getBaseId();
   }
}
