package blob.nm;

import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.nj.SofRouting;

/**
 * Firmware line whose controller shows sends-on-fader panels.
 */
public abstract class SofModel extends FollowModel {
   protected SofModel(MixerModel model, int variant) {
      super(model, variant);
   }

   @Override
   public ChannelController<?> createController() {
      return new SofRouting(this);
   }
}
