package blob.nv;

import blob.bound.BoundedParameter;
import blob.nj.MixerRouting;
import blob.routing11.InputChannel;

/**
 * The USB player of a routing controller's console; its outputs are the meters of the player's
 * sources in the routing.
 */
public final class RoutingControl extends TransportPlayer {
   public RoutingControl(MixerRouting routing) {
      super(routing);
   }

   @Override
   public BoundedParameter[] outputs() {
      if (routing.routeController == null) {
         return new BoundedParameter[0];
      }
      InputChannel[] sources = routing.routeController.usbPlayerChannels;
      BoundedParameter[] outputs = new BoundedParameter[sources.length];
      for (int i = 0; i < sources.length; i++) {
         outputs[i] = sources[i].meta;
      }
      return outputs;
   }
}
