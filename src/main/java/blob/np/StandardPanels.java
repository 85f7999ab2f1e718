package blob.np;

import blob.nj.MixerRouting;

/**
 * The panels a routing controller shows besides its routing views.
 */
public class StandardPanels {
   protected final MixerRouting routing;

   public StandardPanels(MixerRouting routing) {
      this.routing = routing;
   }
}
