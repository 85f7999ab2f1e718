/*
 * Group-model routing that keeps SofRouting's panels and numbered names, uses a GroupMonitor, and
 * after loading links every strip that declares sources.
 */
package blob.nj;

import blob.channel5.SourceLinker;
import blob.nm.GroupModel;

public final class GroupRouting extends SofRouting {
   public GroupRouting(GroupModel device) {
      super(device);
   }

   @Override
   public final blob.monitor.Monitor createMonitor() {
      return new blob.ny.GroupMonitor(this);
   }

   @Override
   public final void onLoad(blob.edit.EditContext editContext) {
      super.onLoad(editContext);
      blob.channel.Channel[] channels;
      int count = (channels = this.strips).length;

      for(int index = 0; index < count; ++index) {
         blob.channel.Channel channel;
         // Strips with an empty sources array get no SourceLinker. The linker is not stored, so
         // any effect comes from its constructor.
         if ((channel = channels[index]).info.sources.length > 0) {
            new SourceLinker(channel, this);
         }
      }

   }
}
