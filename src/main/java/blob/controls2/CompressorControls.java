/*
 * Builds the compressor side of a dynamics module and a control group that swaps the detail view
 * by mode. The compressor parameters bind to the comp addresses. A ratio, a gain and a mode value
 * bind to Dynamics paths under the channel. The group listens to the mode value: values 0 and 1
 * show the compressor, and any other value shows a gate built from the compressor's own models. A
 * two-row frequency table is linked to the gate centre and width addresses through
 * StereoBalanceLink.
 */
package blob.controls2;

import blob.balance.StereoBalanceLink;
import blob.channel.ChannelUnit;
import blob.band.Row;
import blob.band.RowGroup;
import blob.bound.MappedParameter;
import blob.dynamics4.DynamicsModule;
import blob.freq.FrequencyControl;
import blob.effect.ChannelState;
import blob.effect.ModeControl;
import blob.param.ParamFactory;
import blob.mixer.protocol.AddressMap;
import blob.section.CompressorParams;
import blob.section.GateParams;
import blob.section.SectionBuilder;
import blob.tree4.ControlBase;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.view.DetailView;

public final class CompressorControls extends SectionBuilder<CompressorControls.CompressorControlGroup, DynamicsModule> {

  public CompressorControls(DynamicsModule processor) {
    super(processor);
     }

  public final CompressorControlGroup build() {
    CompressorControlGroup param = new CompressorControlGroup(module.root);
    // RatioAdapter answers channel count and mode support from the group, so those follow the
    // current mode value.
    CompressorParams rat = new RatioAdapter(param);
    rat.graph = new MappedParameter();
    rat.setEnabled(bindBoolean(module.config3.compEnabledAddress(), true));
    rat.setThreshold(bindFloat(module.config3.compThresholdAddress(), specs.threshold));
    rat.setAttack(bindFloat(module.config3.compAttackAddress(), specs.attack));
    rat.setKnee(bindFloat(module.config3.compKneeAddress(), specs.knee));
    rat.setRelease(bindFloat(module.config3.compReleaseAddress(), specs.release));
    rat.setHold(bindFloat(module.config3.compHoldAddress(), specs.hold));
    AddressMap config = module.config3;
    param.ratio = bindFloat(config.channelPath() + "/Dynamics/comp_ratio_4", specs.ratio);
    param.gain = bindFloat(config.channelPath() + "/Dynamics/comp_gain_4", specs.gain);
    param.binding = rat;
    String domain = config.channelPath() + "/Dynamics/gate-duck-comp";
    param.modeValue = bindInt(domain, 0, specs.byKey("gm"));
    // Registers the group so that each change of the mode value runs dataChanged and updates the
    // shown detail view.
    param.modeValue.addListener((ChangeListener) param);
    param.modeValue.setContext((Object) null);

    // Centre and width default to 0 and take no spec; StereoBalanceLink maps their 0 to 255 range
    // onto the 0 to 1 row frequencies.
    ValueModel freqSelect = bindInt(config.channelPath() + "/Dynamics/gate_centre_freq", 0x00, null);
    ValueModel freqWidth = bindInt(config.channelPath() + "/Dynamics/gate_freq_width", 0x00, null);

    FrequencyControl freqControl = new FrequencyControl(specs.style);
    RowGroup table = new RowGroup();
    ChannelUnit freqStart = new ChannelUnit.RowBase();
    // The two rows start at frequencies 0 and 1, the full range, until the link rewrites them.
    freqStart.setFrequency(ParamFactory.create(Float.valueOf(0f), specs.byKey("scF")));

    ChannelUnit freqEnd = new ChannelUnit.RowAlt();
    freqEnd.setFrequency(ParamFactory.create(Float.valueOf(1f), specs.byKey("scF")));

    // keeps the centre / width values and the two range edges in sync
    new StereoBalanceLink(freqSelect, freqWidth, freqStart.getFrequency(), freqEnd.getFrequency());
    table.setRows(new Row[]{freqStart, freqEnd});
    freqControl.setTable(table);
    rat.setFrequencyPanel(freqControl);
    return param;
  }

  /**
   * Delegates channel count and mode support to the state it wraps; GateAdapter does the same for
   * gate parameters.
   */
  static final class RatioAdapter extends CompressorParams {
    private final ChannelState state;

    private RatioAdapter(CompressorControlGroup state) {
      this.state = state;
     }

    @Override
     public final int getChannelCount() {
      return state.getChannelCount();
      }

    @Override
     public final boolean isModeSupported(int type) {
      return state.isModeSupported(type);
     }
  }

  static final class GateAdapter extends GateParams {
    private final ChannelState state;

    GateAdapter(ChannelState state) {
      this.state = state;
    }

    @Override
     public final int getChannelCount() {
      return state.getChannelCount();
    }

    @Override
     public final boolean isModeSupported(int type) {
      return state.isModeSupported(type);
     }
  }

  public static final class CompressorControlGroup extends ControlBase implements ChangeListener, ModeControl, ChannelState {

    ValueModel<Float> ratio;
    ValueModel<Float> gain;
    CompressorParams binding;
    ValueModel<Integer> modeValue;
    private final DetailView channel;

    public CompressorControlGroup(DetailView target) {
      channel = target;
    }

    @Override
     public final ValueModel<Integer> getModeControl() {
      return modeValue;
    }

    @Override
     public final int getChannelCount() {
      // Mode value 1 gives 4 channels, 2 gives 2, and any other value gives 0.
      return modeValue.getValue().intValue() == 1
          ? 4
          : modeValue.getValue().intValue() == 2
          ? 2
          : 0;
    }

    @Override
     public final boolean isModeSupported(int type) {
      // Only types 0 and 4 are supported, matching the two cases onModeChanged handles.
      return type == 0 || type == 4;
     }

    @Override
     public final void onModeChanged(int mode) {
      // Maps mode 0 to mode value 0 and mode 4 to value 1, passing this as context; other modes
      // change nothing.
      if (mode == 0) {
        modeValue.update(0, this);
      }
      if (mode == 4) {
        modeValue.update(1, this);
      }
    }

    @Override
     public final void dataChanged(Object value, Object context) {
      Integer newVal = (Integer) value;
      CompressorControlGroup target = this;
      // Values 0 and 1 show the compressor, refreshing it instead of showing it again when it is
      // already current.
      if (newVal.intValue() == 0 || newVal.intValue() == 1) {
        if (target.channel.current() == target.binding) {
          target.channel.current().refresh();
          return;
        }
        target.channel.show(target.binding);
        return;
      }

      // build gate from the existing compressor parameters
      GateAdapter gate = new GateAdapter(target);
      gate.setEnabled(target.binding.getEnabled());
      gate.setThreshold(target.binding.threshold);
      gate.setAttack(target.binding.attack);
      gate.setRelease(target.binding.release);
      gate.setRatio(target.ratio);
      gate.setGain(target.gain);
      gate.setFrequencyPanel(target.binding.frequencyPanel);
      target.channel.show(gate);
    }

   }
}
