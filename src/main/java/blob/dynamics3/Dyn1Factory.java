/*
 * Builds the first dynamics slot of a channel as three alternative processors: a gate, an expander
 * and a de-esser. All three share one enable parameter and one sidechain. An integer type
 * parameter picks which of them the channel uses. The selector listens to that parameter and swaps
 * the channel's dyn1 processor whenever the value changes. All three processors are attached to
 * the selector before the first selection, so the stored type value finds each option already set.
 */
package blob.dynamics3;

import blob.tree4.ControlBase;
import blob.channel.Channel;
import blob.compressor.ExtendedCompressor;
import blob.dynamics.DynamicsContext;
import blob.model.Gate;
import blob.model.ModelFactory;
import blob.dw.ParamIds;
import blob.params.Param;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamListener;
import blob.keys.ParamKeys;
import blob.effect.ModeControl;
import blob.processing.Processor;
import blob.state.ProcessorState;

public final class Dyn1Factory
extends ModelFactory<ModeControl, DynamicsContext> {
    public Dyn1Factory(final DynamicsContext d) {
        super(d);
    }

    public final Dyn1TypeSelector create() {
        final Param<Integer> typeParam = this.paramBuilder.intParam(this.context.params.dyn1Path() + "/dyn1_type", 0, this.formats.byName("d1"));
        this.binder.register(typeParam);
        final Dyn1TypeSelector dyn1TypeSelector = new Dyn1TypeSelector(this.context.channel);
        dyn1TypeSelector.bindModeControl(typeParam);
        // bindModeControl stores the parameter for getModeControl. This listener is what routes
        // later changes of the type value to dataChanged and so to selectOption.
        typeParam.addListener((ChangeListener) dyn1TypeSelector);
        // Because the enable parameter and the sidechain are shared, toggling enable or changing
        // the key source applies to whichever processor is currently selected.
        final Param<Boolean> enabled = this.boolParam(this.context.params.dyn1EnableKey(), false);
        final SidechainFactory.SidechainKeyList sidechain = new SidechainFactory(this.context, new ParamKeys.KeyRef(this.context.params.dyn1Path(), "/dyn1")).create();
        final Gate gate = new Gate(new ProcessorState());
        gate.state = new ProcessorState();
        gate.setSidechain(sidechain);
        gate.setEnabled(enabled);
        gate.setThreshold(this.param(this.context.params.dyn1ThresholdKey(), this.formats.gateThreshold));
        gate.setRange(this.param(this.context.params.dyn1RangeKey(), this.formats.gateRange));
        gate.setAttack(this.param(this.context.params.dyn1AttackKey(), this.formats.attack));
        gate.setHold(this.param(this.context.params.dyn1HoldKey(), this.formats.hold));
        gate.setRelease(this.param(this.context.params.dyn1ReleaseKey(), this.formats.release));
        dyn1TypeSelector.highOption = gate;
        final ExtendedCompressor expander = new ExtendedCompressor(new ProcessorState(), 4);
        expander.state = new ProcessorState();
        expander.setSidechain(sidechain);
        expander.setEnabled(enabled);
        // The expander's keys are built by appending fixed names under exp/ below the dyn1 path,
        // rather than through key methods on the params object.
        expander.setThreshold(this.param(this.context.params.dyn1Path() + "/exp/dyn1_exp_threshold", this.formats.byName("eThr")));
        expander.setRatio(this.param(this.context.params.dyn1Path() + "/exp/dyn1_exp_ratio", this.formats.byName("eRat")));
        expander.setAttack(this.param(this.context.params.dyn1Path() + "/exp/dyn1_exp_attack", this.formats.attack));
        expander.setRelease(this.param(this.context.params.dyn1Path() + "/exp/dyn1_exp_rel_time", this.formats.release));
        expander.setKnee(this.param(this.context.params.dyn1Path() + "/exp/dyn1_exp_knee", this.formats.byName("eKne")));
        dyn1TypeSelector.midOption = expander;
        final ExtendedCompressor deEsser = new ExtendedCompressor(new ProcessorState(), 4);
        deEsser.state = new ProcessorState();
        deEsser.setEnabled(enabled);
        deEsser.setSidechain(sidechain);
        deEsser.setThreshold(this.param(this.context.params.dyn1Path() + "/de-esser/dyn1_de_threshold", this.formats.byName("dThr")));
        // The de-esser reuses ExtendedCompressor. Its center frequency and Q go through generic
        // parameter ids, and it is given no ratio, attack or release parameters.
        deEsser.setParam(ParamIds.centerFrequency, this.param(this.context.params.dyn1Path() + "/de-esser/dyn1_de_center_freq", this.formats.byName("dF")));
        deEsser.setParam(ParamIds.centerQ, this.param(this.context.params.dyn1Path() + "/de-esser/dyn1_de_center_q", this.formats.byName("dQ")));
        deEsser.setKnee(this.param(this.context.params.dyn1Path() + "/de-esser/dyn1_de_knee", this.formats.byName("eKne")));
        dyn1TypeSelector.downOption = deEsser;
        // Applies the stored type once, so the channel's processor matches it before any change
        // event arrives.
        dyn1TypeSelector.selectOption(typeParam.getValue());
        return dyn1TypeSelector;
    }
    
    /**
     * Mode control that maps the dyn1 type value onto one of three processors and installs that
     * processor on the channel.
     */
    static final class Dyn1TypeSelector
    extends ControlBase implements ParamListener, ModeControl {
        private Param<Integer> selector;
        private final Channel dynamics;
        Processor highOption;
        Processor midOption;
        Processor downOption;
        
        private Dyn1TypeSelector(final Channel dynamics) {
            super();
            this.dynamics = dynamics;
        }
        
        @Override
        public final void bindModeControl(final ValueModel<Integer> selector) {
            // Callers must pass a Param, since the cast fails for any other ValueModel.
            this.selector = (Param<Integer>) selector;
            ModeControl.super.bindModeControl(selector);
        }
        
        @Override
        public final Param<Integer> getModeControl() {
            return this.selector;
        }
        
        /**
         * A value of 0 selects the gate, 1 the expander and 2 the de-esser. Any other value leaves
         * the current processor unchanged, and null fails when it is unboxed for the comparison.
         */
        public final void selectOption(final Integer n) {
            if (n == 0) {
                this.dynamics.setDyn1Processor(this.highOption);
            }
            else if (n == 1) {
                this.dynamics.setDyn1Processor(this.midOption);
            }
            else if (n == 2) {
                this.dynamics.setDyn1Processor(this.downOption);
            }
        }
        
        @Override
        public final void dataChanged(final Object value, final Object source) {
            // The changed value must be an Integer for this cast to succeed.
            this.selectOption((Integer)value);
        }
    }
}
