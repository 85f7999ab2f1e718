package blob.nv;

import blob.nj.MixerRouting;

/**
 * The recorder of a routing controller's console.
 */
public final class MixControl extends TransportPlayer {
   public MixControl(MixerRouting routing) {
      super(routing);
   }

   @Override
   public String deviceName() {
      return "Recorder";
   }
}
