/*
 * Processor panel that adds an expander on/off button after the base sections. On each processor
 * update it binds that button to the processor's "expander" parameter.
 */
package blob.compressor;

import blob.scene2.LayoutNode;
import blob.button.Button;
import blob.util.ArrayUtil;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.sections.SectionBase;
import blob.node.ChainLayoutPanel;

public final class ExpanderSection extends SectionBase {
   private final ExpanderOptions expanderSection = new ExpanderOptions(this.context);

   public ExpanderSection(ScreenManager context, Option<String> solo) {
      super(context, solo);
      this.addChild(this.expanderSection);
   }

   /**
    * The base binding runs first. The parameter is then looked up by name and passed to the button
    * through a raw ValueModel cast.
    */
   @Override
   public final void updateProcessor(ParamControl mod, Channel ch, ChannelController<?> ctrl) {
      super.updateProcessor(mod, ch, ctrl);
      this.expanderSection.expanderOption.bind((blob.model2.ValueModel) mod.findParam("expander"));
   }

   /**
    * Appends the expander options after the base sections, so they always come last.
    */
   @Override
   public final LayoutNode[] getSections() {
      return ArrayUtil.concat(super.getSections(), new LayoutNode[]{this.expanderSection});
   }

   public static final class ExpanderOptions extends ChainLayoutPanel {
      final Button expanderOption = new Button(this.context, "Expander");

      public ExpanderOptions(ScreenManager context) {
         super(context);
         this.addChild(this.expanderOption);
      }
   }
}
