/*
 * Node builder for one channel's dynamics processor. It hands each section to the builder in
 * controls2 that matches it. Output and band table sections are built only when rules 1 and 4
 * apply, and both gate-style sections only when rule 3 applies. Input is always built, and prefix,
 * dynamic, layout, delay and groups always return null. Each builder reads addresses through
 * config3.
 */
package blob.dynamics4;

import blob.layout.ChannelLayout;
import blob.channel.ChannelBase;
import blob.controls2.BandControls;
import blob.controls2.BandTableControls;
import blob.controls2.ChannelInputControls;
import blob.controls2.CompressorControls;
import blob.controls2.DesserControls;
import blob.controls2.InputSourceControls;
import blob.mix.MixBuilder;
import blob.effect.ModeControl;
import blob.model.MixerModel;
import blob.tree3.NodeBuilder;
import blob.mixer.processor.ChannelProcessor;
import blob.mixer.protocol.AddressMap;
import blob.util.ObservableRegistry;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.section.CompressorParams;
import blob.section.DelaySection;
import blob.section.GainStage;
import blob.section.GateParams;
import blob.section.GroupSection;
import blob.section.InputSection;
import blob.model2.ValueModel;
import blob.channel.ChannelFrame;

/**
 * Channel Processor control module
 */
public final class DynamicsModule extends NodeBuilder<ChannelProcessor> {

  public final AddressMap config3;

  public DynamicsModule(DynamicsFactory stub, Channel element, RuleTable rules,
      ObservableRegistry.Factory<AddressMap, NodeBuilder> resolver) {
    super(stub, element, rules);
    // config3 is resolved only after the superclass constructor has returned, using this module as
    // the factory argument.
    this.config3 = resolver.get(this);
   }

  @Override
   public final ValueModel<Boolean> createEnabledFlag() {
    // The enabled flag defaults to false and is registered in the module's scope.
    ValueModel<Boolean> control = source.bindingFactory.bindBoolean(config3.enabledAddress(), false);
    scope.register(control);
    return control;
  }

  @Override
   public final ChannelFrame createState() {
    ChannelFrame state = super.createState();
    // Marks the state flagged when the mixer model flags this channel type at this module's index.
    state.flagged = ((MixerModel) source.model).isFlagged(element.type, index);
    return state;
  }

  @Override
   public final InputSection createInput() {
    String sourceName = describe();
    return new InputSourceControls(this, sourceName).build();
  }


  @Override
   public final GainStage createOutput() {
    // Rule 1 selects the input gain builder for the output section; otherwise there is no output.
    return hasRuleFor(1)
        ? new ChannelInputControls(this).build()
        : null;
  }


  @Override
   public final MixBuilder<?> createExtra() {
    // Returns the builder itself rather than a built section.
    return new BandControls(this);
  }

  @Override
   public final ModeControl createGate() {
    // createGate and createDynGate both depend on rule 3, so a channel has both the compressor and
    // de-esser groups or neither.
    return hasRuleFor(3)
        ? new CompressorControls(this).build()
        : null;
  }

  @Override
   public final ModeControl createDynGate() {
    return hasRuleFor(3)
        ? new DesserControls(this).build()
        : null;
  }

  @Override
   public final CompressorParams createPrefix() {
    return null;
  }

  @Override
   public final GateParams createDynamic() {
    return null;
  }

  @Override
   public final ChannelBase createStyle() {
    return hasRuleFor(4)
        ? new BandTableControls(this).build()
        : null;
  }

  @Override
   public final ChannelLayout createLayout() {
    return null;
  }


  @Override
   public final DelaySection createDelay() {
    return null;
  }

  @Override
   public final GroupSection createGroups() {
    return null;
  }

}
