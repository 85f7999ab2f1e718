/*
 * Creates one dynamics module per channel slot, all sharing one rule table built from the
 * processor's device model. Each module gets a resolver that builds its AddressMap from the mixer
 * model and the module itself. The module calls this resolver in its own constructor.
 */
package blob.dynamics4;

import blob.model.MixerModel;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.mixer.processor.ChannelProcessor;
import blob.mixer.protocol.AddressMap;
import blob.util.ObservableRegistry;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.settings.ControllerSettings;

public final class DynamicsFactory extends SlotBuilder<ChannelProcessor> {

  private final RuleTable rules;

  public DynamicsFactory(ChannelProcessor processor, ControllerSettings settings) {
    super(processor, settings);
    // Built once per factory and passed to every module created by createElement.
    rules = new DynamicsBindings(processor.model);
  }

  @Override
   public final NodeBuilder<ChannelProcessor> createElement(Channel eq_slot) {
    return new DynamicsModule(this, eq_slot, rules, new ObservableRegistry.Factory<AddressMap, NodeBuilder>() {
      @Override
      public AddressMap get(NodeBuilder factory) {
        return new AddressMap((MixerModel) source.model, factory);
      }
    });
  }
}
