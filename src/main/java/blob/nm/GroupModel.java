package blob.nm;

import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.nj.GroupRouting;

/**
 * Firmware line whose controller adds a group monitor and links strips to their sources.
 */
public abstract class GroupModel extends SofModel {
   protected GroupModel(MixerModel model, int variant) {
      super(model, variant);
   }

   @Override
   public ChannelController<?> createController() {
      return new GroupRouting(this);
   }
}
