/*
 * Builds the input gain stage for a dynamics module. The main gain always binds to the input gain
 * address; its spec depends on the channel type. When rule 2 applies it adds two strips, main and
 * alternate, each with analog gain and phantom bound under Channel_Input. Each strip is stored
 * under its own typed key. An input type parameter, defaulting to 2, is registered and set under
 * INPUT_TYPE.
 */
package blob.controls2;

import blob.dynamics4.DynamicsModule;
import blob.param.ParamBuilder;
import blob.mixer.protocol.AddressMap;
import blob.dw.ParamIds;
import blob.section.PreampStage;
import blob.section.SectionBuilder;
import blob.mixer20.ChannelStrip;
import blob.tree4.TypedKey;
import blob.model2.ValueModel;

/**
 * Builds channel processor input gain controls
 */
public final class ChannelInputControls extends SectionBuilder<PreampStage, DynamicsModule> {

  /**
   * Keys under which the main and alternate strips are added to the stage.
   */
  public static final TypedKey<ChannelStrip> phantomKey = TypedKey.classKey("h", ChannelStrip.class);
  public static final TypedKey<ChannelStrip> altPhantomKey = TypedKey.classKey("ha", ChannelStrip.class);

  public ChannelInputControls(DynamicsModule processor) {
    super(processor);
  }

  public final PreampStage build() {
    PreampStage ps = new PreampStage();
    int channelType = module.element.type;
    // Type 0 channels use the inputGain spec; every other type uses the "tb" spec on the same
    // address.
    if (channelType == 0) {
      ps.setGain(bindFloat(module.config3.inputGainAddress(), specs.inputGain));
    } else {
      ps.setGain(bindFloat(module.config3.inputGainAddress(), specs.byKey("tb")));
    }
    if (module.hasRuleFor(2)) {
      AddressMap config = module.config3;
      ChannelStrip ch1 = new ChannelStrip();
      ch1.setGain(bindFloat(config.channelPath() + "/Channel_Input/analog_gain", specs.analogGain));
      ch1.setPhantom(bindBoolean(config.channelPath() + "/Channel_Input/phantom", false));
      ps.addStrip(ch1, phantomKey);
      ChannelStrip ch2 = new ChannelStrip();
      ch2.setGain(bindFloat(config.channelPath() + "/Channel_Input/alt_analog_gain", specs.analogGain));
      ch2.setPhantom(bindBoolean(config.channelPath() + "/Channel_Input/alt_phantom", false));
      ps.addStrip(ch2, altPhantomKey);
      ParamBuilder eb = paramBuilder;
      ValueModel<Integer> typeSelect = eb.bind(config.channelPath() + "/Channel_Input/input_type", 2);
      registry.register(typeSelect);
      ps.setParam(ParamIds.INPUT_TYPE, typeSelect);
    }

    return ps;
  }
}
