/*
 * Builds the second dynamics slot of a channel as a compressor and a ducker that share one enable
 * parameter and one sidechain. An integer type parameter chooses between the two. The selector
 * listens to that parameter and installs the chosen processor as the channel's dyn2 processor.
 * Both processors are assigned to the selector before the stored type is applied once at the end,
 * so the first selection finds them set.
 */
package blob.dynamics3;

import blob.tree4.ControlBase;
import blob.channel.Channel;
import blob.compressor.ExtendedCompressor;
import blob.dynamics.DynamicsContext;
import blob.model.Compressor;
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

public final class Dyn2Factory
extends ModelFactory<ModeControl, DynamicsContext> {
    public Dyn2Factory(final DynamicsContext d) {
        super(d);
    }

    public final Dyn2TypeSelector create() {
        final Param<Integer> typeParam = this.paramBuilder.intParam(this.context.params.dyn2Path() + "/dyn2_type", 0, this.formats.byName("d2"));
        this.binder.register(typeParam);
        final Dyn2TypeSelector dyn2TypeSelector = new Dyn2TypeSelector(this.context.channel);
        dyn2TypeSelector.bindModeControl(typeParam);
        // The listener is what makes later type changes swap processors. Binding alone only keeps
        // the parameter for getModeControl.
        typeParam.addListener((ChangeListener) dyn2TypeSelector);
        // Sharing the enable parameter and the sidechain means both options switch on and off
        // together and follow the same key source.
        final Param<Boolean> enabled = this.boolParam(this.context.params.dyn2EnableKey(), false);
        final SidechainFactory.SidechainKeyList sidechain = new SidechainFactory(this.context, new ParamKeys.KeyRef(this.context.params.dyn2Path(), "/dyn2")).create();
        final Compressor compressor = new Compressor(new ProcessorState());
        compressor.state = new ProcessorState();
        compressor.setSidechain(sidechain);
        compressor.setEnabled(enabled);
        compressor.setThreshold(this.param(this.context.params.dyn2ThresholdKey(), this.formats.compressorThreshold));
        compressor.setRatio(this.param(this.context.params.dyn2RatioKey(), this.formats.compressorRatio));
        compressor.setAttack(this.param(this.context.params.dyn2AttackKey(), this.formats.compressorAttack));
        compressor.setRelease(this.param(this.context.params.dyn2ReleaseKey(), this.formats.release));
        compressor.setGain(this.param(this.context.params.dyn2GainKey(), this.formats.compressorGain));
        // The automake flag is keyed by appending a fixed name under comp/, and it defaults to
        // off.
        compressor.setParam(ParamIds.CompressorIds.automake, this.boolParam(this.context.params.dyn2Path() + "/comp/dyn2_comp_automake", false));
        compressor.setKnee(this.param(this.context.params.dyn2KneeKey(), this.formats.compressorKnee));
        dyn2TypeSelector.offOption = compressor;
        // The ducker reuses ExtendedCompressor but sets attenuation and hold instead of a ratio,
        // with all of its keys under ducker/ below the dyn2 path.
        final ExtendedCompressor ducker = new ExtendedCompressor(new ProcessorState(), 4);
        ducker.state = new ProcessorState();
        ducker.setSidechain(sidechain);
        ducker.setEnabled(enabled);
        ducker.setThreshold(this.param(this.context.params.dyn2Path() + "/ducker/dyn2_ducker_threshold", this.formats.byName("duThr")));
        ducker.setAttenuation(this.param(this.context.params.dyn2Path() + "/ducker/dyn2_ducker_attenuation", this.formats.byName("duRan")));
        ducker.setHold(this.param(this.context.params.dyn2Path() + "/ducker/dyn2_ducker_hold", this.formats.byName("duH")));
        ducker.setRelease(this.param(this.context.params.dyn2Path() + "/ducker/dyn2_ducker_release", this.formats.byName("duRel")));
        dyn2TypeSelector.onOption = ducker;
        // Applies the stored type once, so the channel starts with the matching processor.
        dyn2TypeSelector.selectOption(typeParam.getValue());
        return dyn2TypeSelector;
    }
    
    /**
     * Mode control that maps the dyn2 type value onto either the compressor or the ducker on the
     * channel.
     */
    static final class Dyn2TypeSelector
    extends ControlBase implements ParamListener, ModeControl {
        private Param<Integer> selector;
        private final Channel dynamics;
        Processor offOption;
        Processor onOption;
        
        private Dyn2TypeSelector(final Channel dynamics) {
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
         * A value of 0 selects the compressor and 1 the ducker. Any other value keeps the current
         * processor, and null fails when it is unboxed.
         */
        public final void selectOption(final Integer n) {
            if (n == 0) {
                this.dynamics.setDyn2Processor(this.offOption);
            }
            else if (n == 1) {
                this.dynamics.setDyn2Processor(this.onOption);
            }
        }
        
        @Override
        public final void dataChanged(final Object value, final Object source) {
            this.selectOption((Integer)value);
        }
    }
}
