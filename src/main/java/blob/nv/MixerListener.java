package blob.nv;

import blob.nj.MixerRouting;

/**
 * Kept in a routing controller's session for the mixer it listens to.
 */
public class MixerListener {
   public final MixerRouting routing;

   public MixerListener(MixerRouting routing) {
      this.routing = routing;
   }
}
