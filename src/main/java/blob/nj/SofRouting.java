/*
 * Follow routing for SoF models that adds SofPanels in place of the standard panels and uses a
 * NumberedNameProvider as the name provider made at configuration.
 */
package blob.nj;

import blob.nm.SofModel;
import blob.wingremote.DefaultNameProvider;
import blob.wingremote.NumberedNameProvider;

public class SofRouting extends FollowRouting {
   public SofRouting(SofModel device) {
      super(device);
   }

   @Override
   protected final void initExtras() {
      new blob.np.SofPanels(this);
   }

   @Override
   public final DefaultNameProvider createSettings() {
      return new NumberedNameProvider();
   }
}
