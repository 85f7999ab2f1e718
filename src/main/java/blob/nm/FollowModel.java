package blob.nm;

import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.nj.FollowRouting;

/**
 * Firmware line whose controller follows the console's channel and sends-on-fader selection.
 */
public abstract class FollowModel extends EffectBase {
   protected FollowModel(MixerModel model, int variant) {
      super(model, variant);
   }

   @Override
   public ChannelController<?> createController() {
      return new FollowRouting(this);
   }
}
