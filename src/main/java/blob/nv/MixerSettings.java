package blob.nv;

import blob.nj.MixerRouting;
import blob.player.Player;

/**
 * Settings of a routing controller's mixer, with the meters they add to the controller.
 */
public class MixerSettings {
   public final MixerRouting routing;
   public final Player[] meters = new Player[0];

   public MixerSettings(MixerRouting routing) {
      this.routing = routing;
   }
}
