/*
 * Builds the FBA side of a device channel. create wires an FbaProcessor whose shared parameters
 * and 16 per-unit parameters are each bound to a desk coordinate from CoordText.quad and labelled
 * by keys from the label table. It then hands that processor, together with the matrix's normal
 * channel set, to a ModeBinding. A derived mode model built from the gMod choice drives that
 * binding, which attaches one of the two sources to the channel. create calls onModeChanged once
 * at the end, so a source is attached before any change arrives.
 */
package blob.fba;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.busbuild.MatrixBuilder;
import blob.control.BitMaskConverter;
import blob.control.NullGuard;
import blob.param.ParamFactory;
import blob.spec.ParamSpec;
import blob.modelbuild.ModelBuilder;
import blob.dw.ParamIds;
import blob.channel.ChannelSet;
import blob.channel.ChannelUnit;
import blob.channel.Channel;
import blob.effect.ModeControl;
import blob.mixer.MixerHost;
import blob.device.Device;
import blob.derive.ModeDerivation;
import blob.text.CoordText;
import blob.tree4.ControlBase;

/**
 * Creates the FBA processor and hooks it up to the main signal path.
 */
public final class FbaBuilder extends ModelBuilder<ModeControl, Device> {

    public FbaBuilder(Device dev) {
        super(dev);
    }

    public final ModeBinding create() {
        ModeBinding binding;
        FbaProcessor fb;

        ChannelUnit[] units;

        binding = new ModeBinding(this.owner.channel);
        binding.normalSource = new MatrixBuilder((MixerHost) this.owner).buildMatrix();

        fb = new FbaProcessor(this.owner);
        fb.setChannels(binding.normalSource.getChannels());

        // Shared parameters use unit index 0 in their coordinate; the label keys fbaAg, fbaAq,
        // fbaRecovery and fbaResp are the ones ParameterPresets defines.
        fb.gain = bindLabel(CoordText.quad(3850, 3866, this.owner.settings.getIndex(), 0), this.labels.get("fbaAg"));

        fb.q = bindLabel(CoordText.quad(3851, 3867, this.owner.settings.getIndex(), 0), this.labels.get("fbaAq"));

        fb.recovery = bindLabel(CoordText.quad(3845, 3861, this.owner.settings.getIndex(), 0), this.labels.get("fbaRecovery"));

        fb.response = bindLabel(CoordText.quad(3844, 3860, this.owner.settings.getIndex(), 0), this.labels.get("fbaResp"));

        // The mode model starts at 0 and is registered with the registry, like each per-unit mode
        // below.
        fb.mode = this.modelFactory.create(CoordText.quad(3843, 3859, this.owner.settings.getIndex(), 0), 0);
        this.registry.register(fb.mode);

        // Both flags are built over the single mode model, one with 2 and one with 1, rather than
        // holding values of their own.
        fb.fixedMode = new BitMaskConverter(fb.mode, 2);

        fb.liveMode = new BitMaskConverter(fb.mode, 1);

        binding.fbaSource = fb;

        // Each of the 16 units binds gain, Q and mode at its own unit index, while its level is a
        // fixed unbound parameter starting at 0.
        units = new ChannelUnit[16];

        for (int i1 = 0; i1 < units.length; i1 += 1) {
            ChannelUnit ent;
            ValueModel<Integer> unitMode;

            ent = new ChannelUnit(i1, fb);
            ent.setLevel(NullGuard.guard(ParamFactory.create(Float.valueOf(0f), this.labels.defaultValue)));

            ent.setGain(bindLabel(CoordText.quad(3847, 3863, this.owner.settings.getIndex(), i1), this.labels.get("fbaGain")));

            ent.setQ(bindLabel(CoordText.quad(3848, 3864, this.owner.settings.getIndex(), i1), this.labels.get("fbaQ")));

            // Stored under ParamIds.MODE, which FbaProcessor.render reads: a unit whose mode is
            // still 0 has its samples cleared and is not drawn.
            unitMode = this.modelFactory.create(CoordText.quad(3849, 3865, this.owner.settings.getIndex(), i1), 0, this.labels.get("fbaM"));
            this.registry.register(unitMode);

            ent.setParam(ParamIds.MODE, unitMode);

            units[i1] = ent;
        }
        fb.setChannels(units);

        ParamSpec spec;
        spec = ParamFactory.create(Integer.valueOf(0), this.labels.get("gMod"));

        ValueModel modeModel;
        modeModel = new ModeDerivation.Builder(spec, 6, this.strips, this.owner.channel.context.scope);

        // The control is bound before this binding listens to it, and the current value is applied
        // right after, so a mode already set when create runs still picks the source.
        binding.bindModeControl(modeModel);

        modeModel.addListener((ChangeListener) binding);

        binding.onModeChanged((Integer) modeModel.getValue());

        return binding;
    }

    /**
     * Switches the device channel between the normal source and the FBA processor
     * according to the selected mode.
     */
    public static final class ModeBinding extends ControlBase implements ChangeListener, ModeControl {

        public ChannelSet normalSource;

        public FbaProcessor fbaSource;

        ValueModel<Integer> modeParam;

        /**
         * The device channel that onModeChanged attaches a source to.
         */
        private final Channel slot;

        /**
         * Private, so only code in FbaBuilder can build one.
         */
        private ModeBinding(Channel dest) {
            this.slot = dest;
        }

        @Override
        public final void bindModeControl(ValueModel<Integer> control) {
            // Runs the interface's default binding first, then keeps the control so getModeControl
            // returns it.
            ModeControl.super.bindModeControl(control);
            this.modeParam = control;
        }

        @Override
        public final ValueModel<Integer> getModeControl() {

            return this.modeParam;
        }

        /**
         * Mode 4 is the "FBA" entry of the mode choice; every other mode uses the normal source.
         */
        public final void onModeChanged(Integer mode) {

            if (mode.intValue() == 4) {
                this.slot.attach(fbaSource);
                return;
            }

            // Any other value, for example 0 to 3, falls through to the normal source.
            this.slot.attach(this.normalSource);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // The value carries the new mode and must be an Integer.
            onModeChanged((Integer) value);
        }
    }
}
