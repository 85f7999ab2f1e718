/*
 * Widget for one bus that stacks an input strip and an output section and rebinds both each time a
 * channel and its controller are supplied.
 */
package blob.compressor;

import blob.strips.ChannelStrip;
import blob.strip.OutputSection;
import blob.channel2.MultiItemWidget;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.aqo.MainThreadTask;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effects.OverviewScreen;
import blob.tree4.ControlBase;

public final class BusSection extends MultiItemWidget {
   private final ChannelStrip inputSection = new ChannelStrip(this.context);
   private final OutputSection outputSection = new OutputSection(this.context);

   public BusSection(ScreenManager context) {
      super(context);
      this.addChild(this.inputSection);
      this.addChild(this.outputSection);
   }

   @Override
   public final void attach(OverviewScreen event) {
   }

   /**
    * Binds the input strip to the channel and controller, and the output section to the control
    * found under "busCfg". When the widget already has a positive width, onBoundsChanged is rerun
    * through a main-thread task that runs now or is posted.
    */
   @Override
   public final void update(Channel mi, ChannelController<?> pc) {
      super.update(mi, pc);
      this.inputSection.bindSource(mi, pc);
      ControlBase bus;
      this.outputSection.bindConfig(bus = (ControlBase) mi.controls.find("busCfg"));
      if (this.boundsWidth > 0.0F) {
         (new MainThreadTask(() -> {
            this.onBoundsChanged();
         })).runOrPost();
      }

   }

   /**
    * Item order is input strip, gauge, backdrop, output section. The gauge and backdrop are not
    * declared here and come from the base widget.
    */
   @Override
   public final Widget[] createItems() {
      return new Widget[]{this.inputSection, this.gauge, this.backdrop, this.outputSection};
   }
}
