/*
 * Expanded compressor panel made of level, ratio, options, meter and sidechain sections, all
 * rebound from one processor and channel in updateProcessor. The options section holds the
 * soft-knee and auto-time buttons. Through a listener on the linked parameter, it greys out the
 * level section while auto time is on, so it is given the level section when it binds.
 */
package blob.compressor;

import blob.scene2.LayoutNode;
import blob.button.Button;
import blob.stage.ScreenManager;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.meter.MeterPanel;
import blob.effectpanels.LimiterEffect.LimiterSection;
import blob.node.BalancePanel;
import blob.node.ChainLayoutPanel;
import blob.node.ExpandedProcessorPanel;
import blob.node.SelectionPanel;
import blob.dw.ParamIds;

public final class CompressorSection extends ExpandedProcessorPanel {
   private final BalancePanel levelSection = new BalancePanel(this.context);
   private final SelectionPanel ratioSection = new SelectionPanel(this.context);
   private final CompressorOptions optionsSection = new CompressorOptions(this.context);
   private final MeterPanel meterSection = new MeterPanel(this.context);
   private final LimiterSection sidechainSection = new LimiterSection(this.context);

   public CompressorSection(ScreenManager context, Option<String> solo) {
      super(context, solo);
      // The ratio selection is drawn in compact form.
      this.ratioSection.compact = true;
      this.addChild(this.levelSection);
      this.addChild(this.ratioSection);
      this.addChild(this.optionsSection);
      this.addChild(this.meterSection);
      this.addChild(this.sidechainSection);
   }

   /**
    * The base binding runs first. Each section then binds to the same processor, except that the
    * meter takes the processor's route plus the channel and the sidechain section is configured
    * from the channel alone.
    */
   @Override
   public final void updateProcessor(ParamControl mod, Channel data, ChannelController<?> ctrl) {
      super.updateProcessor(mod, data, ctrl);
      this.levelSection.bindParams(mod);
      this.ratioSection.bindState(mod);
      // The level section is passed in so that auto time can mark it inactive.
      this.optionsSection.bindOptions(mod, this.levelSection);
      this.meterSection.bindMeter(mod.getRoute(), data);
      this.sidechainSection.applyConfig(data);
   }

   /**
    * Lists the same five sections that the constructor adds, in the same order.
    */
   @Override
   public final LayoutNode[] getSections() {
      return new LayoutNode[]{this.levelSection, this.ratioSection, this.optionsSection, this.meterSection, this.sidechainSection};
   }

   static final class CompressorOptions extends ChainLayoutPanel implements ChangeListener {
      protected final Button autoTime = new Button(this.context, "Auto time");
      protected final Button softKnee = new Button(this.context, "Soft Knee");
      /**
       * Parameter observed for auto time; null when the processor does not provide it.
       */
      private ValueModel<Boolean> linkedParam;
      /**
       * Section greyed out by auto time. It is set in bindOptions, so bindOptions must run before
       * any change notification arrives.
       */
      private BalancePanel targetSection;

      protected CompressorOptions(ScreenManager context) {
         super(context);
         this.addChild(this.softKnee);
         this.addChild(this.autoTime);
      }

      /**
       * If the processor has no linked parameter, the auto-time button is disabled and no listener
       * is added. Otherwise the current value is applied at once, so the level section already
       * matches before the first change.
       */
      public final void bindOptions(ParamControl mod, BalancePanel range) {
         this.targetSection = range;
         this.softKnee.bind(mod.find(ParamIds.Compressor.softKnee));
         this.linkedParam = mod.find(ParamIds.Compressor.linkedParam);
         if (this.linkedParam != null) {
            this.linkedParam.addListener((ChangeListener) this);
            this.autoTime.bind(this.linkedParam);
            this.applyToggle(this.linkedParam.getValue());
         } else {
            this.autoTime.setEnabled(false);
         }

      }

      /**
       * Detaches the listener added in bindOptions, so the parameter no longer calls into a
       * released panel.
       */
      @Override
      public final void release() {
         super.release();
         if (this.linkedParam != null) {
            this.linkedParam.removeListener((ChangeListener) this);
         }

      }

      private void applyToggle(Boolean useAuto) {
         this.targetSection.setInactive(useAuto);
      }

      /**
       * Each change of the linked parameter arrives here. The value is cast to Boolean and
       * forwarded, so true marks the level section inactive and false makes it active again.
       */
      @Override
      public final void dataChanged(Object value, Object source) {
         this.applyToggle((Boolean) value);
      }
   }
}
