/*
 * Builds the de-esser side of a dynamics module as gate parameters bound to the desser addresses,
 * including a range. It also builds a control group that listens to a mode value bound under
 * comp-multiband-desser with the "cm" spec. The gate reuses CompressorControls.GateAdapter, so its
 * channel count and mode support come from the group. Every mode change shows the gate, whatever
 * the new value.
 */
package blob.controls2;

import blob.bound.MappedParameter;
import blob.dynamics4.DynamicsModule;
import blob.effect.ChannelState;
import blob.effect.ModeControl;
import blob.mixer.protocol.AddressMap;
import blob.section.SectionBuilder;
import blob.tree4.ControlBase;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.view.DetailView;

public final class DesserControls extends SectionBuilder<ModeControl, DynamicsModule> {

  public DesserControls(DynamicsModule factory) {
    super(factory);
   }

  public final DesserControlGroup build() {
    DesserControlGroup param = new DesserControlGroup(module.root);
    CompressorControls.GateAdapter gateParam = new CompressorControls.GateAdapter(param);
    gateParam.graph = new MappedParameter();
    gateParam.setEnabled(bindBoolean(module.config3.desserEnabledAddress(), true));
    gateParam.setThreshold(bindFloat(module.config3.desserThresholdAddress(), specs.threshold));
    gateParam.setAttack(bindFloat(module.config3.desserAttackAddress(), specs.attack));
    gateParam.setRelease(bindFloat(module.config3.desserReleaseAddress(), specs.release));
    gateParam.setRatio(bindFloat(module.config3.desserRatioAddress(), specs.ratio));
    gateParam.setGain(bindFloat(module.config3.desserGainAddress(), specs.gain));
    gateParam.setRange(bindFloat(module.config3.desserRangeAddress(), specs.range));
    param.gate = gateParam;

    AddressMap config = module.config3;
    String domain = config.channelPath() + "/Dynamics/comp-multiband-desser";
    param.modeValue = bindInt(domain, 0, specs.byKey("cm"));
    param.modeValue.addListener((ChangeListener) param);
    // The group is registered as listener before the context is reset to null.
    param.modeValue.setContext((Object) null);
    return param;
  }


  public static final class DesserControlGroup extends ControlBase implements ChangeListener, ModeControl, ChannelState {

    CompressorControls.GateAdapter gate;
    ValueModel<Integer> modeValue;
    private final DetailView channel;

    public DesserControlGroup(DetailView target) {
      channel = target;
     }

    @Override
     public final ValueModel<Integer> getModeControl() {
      return modeValue;
     }

    @Override
     public final int getChannelCount() {
      // The channel count is fixed at 2, independent of the mode value.
      return 2;
    }

    @Override
     public final boolean isModeSupported(int type) {
      return type == 2;
     }

    @Override
     public final void onModeChanged(int mode) {
      // Only mode 2 is handled, setting the mode value to 0 with this as context; the same type is
      // the only one isModeSupported accepts.
      if (mode == 2) {
        modeValue.update(0, this);
      }
    }

    @Override
     public final void dataChanged(Object value, Object context) {
      Integer newVal = (Integer) value;
      // The new value is read but not used; every change shows the same gate.
      channel.show(gate);
    }

   }
}
