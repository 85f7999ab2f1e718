package blob.np;

import blob.nj.SofRouting;

/**
 * The panels of a routing controller with sends on fader.
 */
public class SofPanels extends StandardPanels {
   public SofPanels(SofRouting routing) {
      super(routing);
   }
}
