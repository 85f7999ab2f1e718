/*
 * Creates one MixerModule per channel; all of them share a single RoutingTable built from the
 * console's TouchMixModel, which is also handed to the SlotBinding dispatcher.
 */
package blob.mixer22;

import blob.rd.TouchMixModel;
import blob.console.Console;
import blob.slot.SlotBinding;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.channel.Channel;
import blob.settings.ControllerSettings;

public final class PanelFactory extends SlotBuilder<Console> {
   public final SlotBinding<?> dispatcher;
   private final RoutingTable routes;

   public PanelFactory(Console root, ControllerSettings styles) {
      super(root, styles);
      // Fails with ClassCastException unless the console's model is a TouchMixModel.
      TouchMixModel channels = (TouchMixModel) root.model;
      // prepare runs before the routing table reads channels from the model.
      root.prepare();
      routes = new RoutingTable(channels);
      dispatcher = new SlotBinding<>(this, TYPE, routes);
   }

   @Override
   public final NodeBuilder<Console> createElement(Channel node) {
      return new MixerModule(this, node, routes);
   }
}
