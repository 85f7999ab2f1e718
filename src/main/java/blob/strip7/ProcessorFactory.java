/*
 * Creates ProcessorChain nodes for a mixer channel. The constructor builds one EffectTypes table
 * from the source's model. createElement hands that same table to every chain it creates, along
 * with this factory and the group.
 */
package blob.strip7;

import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.rule.RuleTable;
import blob.group.ChannelGroup;
import blob.mixer23.MixerChannel;
import blob.settings.ControllerSettings;

public final class ProcessorFactory extends SlotBuilder<MixerChannel> {
   private final RuleTable processorTypes;

   public ProcessorFactory(MixerChannel source, ControllerSettings scope) {
      super(source, scope);
      this.processorTypes = new EffectTypes(source.model);
   }

   @Override
   public final NodeBuilder<MixerChannel> createElement(blob.channel.Channel group) {
      // The group must be a ChannelGroup; any other Channel type throws ClassCastException here.
      return new ProcessorChain(this, (ChannelGroup) group, this.processorTypes);
   }
}
