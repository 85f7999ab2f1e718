/*
 * Derives a total level for a channel by adding the readFloat values of the source and of the
 * level model of each strip whose send flag on this channel is set. The total is treated as a
 * display value and converted back to raw in the source's style. When the channel has an enable
 * model, attach subscribes to it and to each gathered input and gathers the inputs again whenever
 * the enable value changes. Send flags and strips are matched by index.
 */
package blob.property;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;
import blob.callback.ParamUtils;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.dw.ChannelParams;

import java.util.ArrayList;
import java.util.List;

public final class SumProperty extends DerivedBinding<Float, Float> {
   private final Channel node;
   /**
    * Stays null when the channel has no params or no enable support, and attach then subscribes to
    * nothing.
    */
   private ValueModel<Boolean> enabled;
   private final ChannelController<?> controller;
   private final List<ValueModel<Float>> inputs = new ArrayList();
   /**
    * A change of the enable value gathers the inputs again and records the sender as context.
    */
   private final ChangeListener<Boolean> changeListener = (value, sender) -> {
      this.rebind();
      this.setContext(sender);
   };

   public SumProperty(ValueModel<Float> source, Channel channel, ChannelController<?> controller) {
      super(source);
      this.node = channel;
      this.controller = controller;
      ChannelParams param;
      // Without enable support the inputs are only gathered lazily inside toView.
      if((param = channel.params) != null && param.hasEnable()) {
         this.enabled = param.enableModel();
      }
   }

   /**
    * Tells the listener of the sum from now on; the same as addListener.
    */
   public final void bind(ChangeListener<Float> listener) {
      this.addListener(listener);
   }

   public final boolean hasInputs() {
      if(!this.inputs.isEmpty()) {
         return true;
      }
      return false;
   }

   /**
    * Unsubscribes the old inputs first, so inputs dropped by the new gathering stop notifying this
    * binding.
    */
   private void rebind() {
      for(ValueModel<Float> value: this.inputs) {
         value.removeListener(this);
      }
      this.collectInputs();

      for(ValueModel<Float> value: this.inputs) {
         value.addListener(this);
      }
   }

   // Gathers the level models of the strips whose send is enabled.
   private void collectInputs() {
      this.inputs.clear();

      Channel channel;
      ValueModel[] sources = this.node.params.sends;
      // Strip k belongs to send k, so the strip list needs at least as many entries as the sends.
      List<Channel> strips = this.controller.getStripsForSection(this.controller.model.channelGroups);

      for(int k = 0; k < sources.length; ++k) {
         if((Boolean)sources[k].getValue()) {
            channel = strips.get(k);
            this.inputs.add(channel.state.levelModel);
         }
      }

   }

   @Override
   public final void attach() {
      super.attach();
      if(this.enabled != null) {
         this.enabled.addListener(this.changeListener);
         this.rebind();
      }
   }

   @Override
   public final void detach() {
      super.detach();
      for(ValueModel<Float> value: this.inputs) {
         value.removeListener(this);
      }
      this.inputs.clear();
      if(this.enabled != null) {
         this.enabled.removeListener(this.changeListener);
      }
   }

   @Override
   public final Float toView(Float value) {
      // With no listeners on this binding, the inputs are gathered again on each conversion.
      if(this.listeners.isEmpty()) {
         this.collectInputs();
      }
      float total = ParamUtils.readFloat(this.source);

      for(ValueModel<Float> in: this.inputs) {
         total = total + ParamUtils.readFloat(in);
      }
      ColorValue mapping;
      // Example: a source of 2 and inputs of 3 and 4 add up to 9, which fromDisplay and
      // denormalize turn into a raw source value.
      return (mapping = this.source.getStyle()).denormalize(mapping.fromDisplay(total));
   }

   @Override
   public final Float toModel(Float value) {
      // Writes pass through unchanged; only reading applies the sum.
      return value;
   }
}
