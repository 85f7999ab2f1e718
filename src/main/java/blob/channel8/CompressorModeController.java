/*
 * Switches a channel's compressor between modes by adding a mode-specific ChannelSpec to the track
 * whenever the bound mode model changes. Change notifications reach dataChanged, which passes the
 * value to applyMode. applyMode finds the value's position in the mode model's style and calls one
 * builder per position. Each builder starts a fresh spec with the compressor spec's base, index
 * and kind. It then fills selected parameters with wrappers around the compressor's properties or
 * with this controller's separate value models.
 */
package blob.channel8;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.control.ForwardingProperty.ForwardingPropertyWithConverter;
import blob.control.IndexedFloatConverter;
import blob.control.IntToFloatConverter;
import blob.spec.ChannelSpec;
import blob.channel.Channel;
import blob.effect.ModeControl;
import blob.types.ParamTypes;
import blob.tree4.ControlBase;

public final class CompressorModeController extends ControlBase implements ChangeListener, ModeControl {
    ValueModel<Integer> modeIndex;
    ValueModel<Float> peakReduction;
    ValueModel<Float> threshold;
    ValueModel<Float> gain;
    ValueModel<Float> britGain;
    ValueModel<Float> clRelease;
    ValueModel<Float> vt1Ratio;
    ValueModel<Float> everAttack;
    ValueModel<Float> fcRelease;
    ValueModel<Integer> tbRatio;
    ValueModel<Integer> rc5Threshold;
    /**
     * Template that every builder copies base, index and kind from, and the spec re-added for
     * position 0 or unknown positions; every path through applyMode reads it, so it must be
     * assigned before the first mode change.
     */
    ChannelSpec compressor;
    /**
     * Assigned only in bindModeControl; applyMode reads its style without a null check, so binding
     * must happen before any value is applied.
     */
    private ValueModel<Integer> modeSource;
    private final Channel track;
    private final ParamTypes paramSource;

    public CompressorModeController(Channel track, ParamTypes paramSource) {
        this.track = track;
        this.paramSource = paramSource;
    }

    @Override
    public final void bindModeControl(ValueModel<Integer> style) {
        // The interface default runs first, then the model is kept so getModeControl returns it
        // and applyMode can search its style.
        ModeControl.super.bindModeControl(style);
        modeSource = style;
    }

    @Override
    public final ValueModel<Integer> getModeControl() {
        return modeSource;
    }

    public final void applyMode(Integer value) {
        // Dispatch uses the position of value among the style's options, not value itself: if
        // value sits at position 2, the FET variant is added. The cases are not in numeric order
        // (position 10 selects RC1). A null value throws on intValue().
        switch((int) modeSource.getStyle().indexOf(value.intValue())) {

            case 1:
                this.track.addSpec(makeTubeSpec());
                return;

            case 10:
                this.track.addSpec(makeRC1Spec());
                return;
            case 2:
                this.track.addSpec(makeFETSpec());
                return;
            case 3:
                this.track.addSpec(makeVCASpec());
                return;

            case 4:
                this.track.addSpec(makeVari174Spec());
                return;

            case 5:
                this.track.addSpec(makeOpto76Spec());
                return;
            case 6:
                this.track.addSpec(makeF2A3Spec());
                return;

            case 7:
                this.track.addSpec(makeOpticalSpec());
                return;
            case 8:
                this.track.addSpec(makeF100Spec());
                return;
            case 9:
                this.track.addSpec(makeRC2Spec());
                return;
            default:
                // Position 0, or any position outside 1 to 10, adds the unmodified compressor spec
                // rather than a derived copy.
                this.track.addSpec(this.compressor);
        }
    }

    /**
     * Derives all five main parameters from the compressor spec, each paired with its own named
     * parameter type from paramSource.
     */
    private ChannelSpec makeRC1Spec() {
        ChannelSpec spec= new ChannelSpec();

        spec.setBase(this.compressor.getBase());
        spec.index = this.compressor.index;
        spec.setKind(this.compressor.kind);
        spec.setThreshold(new ForwardingPropertyWithConverter(this.compressor.getThreshold(),
                this.paramSource.named("vt1CompThr")));
        spec.setAttack(new ForwardingPropertyWithConverter(this.compressor.attack,
                this.paramSource.named("vt1CompAtt")));
        spec.setRelease(new ForwardingPropertyWithConverter(this.compressor.release,
                this.paramSource.named("vt1CompRel")));
        spec.setGain(new ForwardingPropertyWithConverter(this.compressor.getGain(),
                this.paramSource.named("vt1CompGain")));
        spec.setRatio(new ForwardingPropertyWithConverter(this.compressor.getRatio(),
                this.paramSource.named("vt1CompRatio")));
        return spec;

    }

    /**
     * Attack and release are handed over unchanged, gain and threshold come from this controller's
     * own models, and only ratio is derived.
     */
    private ChannelSpec makeFETSpec() {
        ChannelSpec spec = new ChannelSpec();

        spec.setBase(this.compressor.getBase());
        spec.index = this.compressor.index;
        spec.setKind(this.compressor.kind);
        spec.setAttack(this.compressor.attack);
        spec.setRelease(this.compressor.release);

        spec.setGain(this.gain);

        spec.setThreshold(this.threshold);

        // Ratio becomes stepped: IndexedFloatConverter gives an integer view of the compressor's
        // float ratio against the named type, and IntToFloatConverter wraps that view for
        // setRatio.
        spec.setRatio(new IntToFloatConverter(new IndexedFloatConverter(this.compressor.getRatio(), this.paramSource.named("fetCompRatio"))));
        return spec;
    }

    /**
     * Gain is derived from the compressor gain, attack and release become stepped values built
     * like the FET ratio, and ratio is left unset.
     */
    private ChannelSpec makeF2A3Spec() {
        ChannelSpec spec = new ChannelSpec();

        spec.setBase(this.compressor.getBase());
        spec.index = this.compressor.index;
        spec.setKind(this.compressor.kind);
        spec.setThreshold(this.everAttack);
        spec.setGain(new ForwardingPropertyWithConverter(this.compressor.getGain(),
                this.paramSource.named("everCompGain")));
        spec.setAttack(new IntToFloatConverter(new IndexedFloatConverter(this.compressor.attack,
                this.paramSource.named("everCompAtt"))));
        spec.setRelease(new IntToFloatConverter(new IndexedFloatConverter(this.compressor.release,
                this.paramSource.named("everCompRel"))));
        return spec;
    }

    /**
     * Release comes directly from the clRelease model; threshold, ratio and gain are derived from
     * the compressor spec, and attack is left unset.
     */
    private ChannelSpec makeVari174Spec() {
        ChannelSpec spec = new ChannelSpec();

        spec.setBase(this.compressor.getBase());
        spec.index = this.compressor.index;

        spec.setKind(this.compressor.kind);

        spec.setRelease(this.clRelease);
        spec.setThreshold(new ForwardingPropertyWithConverter(this.compressor.getThreshold(),
                this.paramSource.named("clCompThr")));
        spec.setRatio(new ForwardingPropertyWithConverter(this.compressor.getRatio(),
                this.paramSource.named("clCompRatio")));

        spec.setGain(new ForwardingPropertyWithConverter(this.compressor.getGain(),
                this.paramSource.named("clCompGain")));
        return spec;
    }

    /**
     * Derives all five main parameters and also sets mode from tbRatio; only this builder and the
     * tube one set a mode.
     */
    private ChannelSpec makeF100Spec() {
        ChannelSpec spec = new ChannelSpec();
        spec.setBase(this.compressor.getBase());

        spec.index = this.compressor.index;
        spec.setKind(this.compressor.kind);

        spec.setGain(new ForwardingPropertyWithConverter(this.compressor.getGain(),
                this.paramSource.named("tbCompGain")));
        spec.setThreshold(new ForwardingPropertyWithConverter(this.compressor.getThreshold(),
                this.paramSource.named("tbCompThr")));
        spec.setAttack(new ForwardingPropertyWithConverter(this.compressor.attack,
                this.paramSource.named("tbCompAtt")));
        spec.setRelease(new ForwardingPropertyWithConverter(this.compressor.release,
                this.paramSource.named("tbCompRel")));
        spec.setRatio(new ForwardingPropertyWithConverter(this.compressor.getRatio(),
                this.paramSource.named("tbCompRatio")));

        spec.setMode(this.tbRatio);

        return spec;
    }

    /**
     * Gain wraps the britGain model instead of the compressor gain; ratio is left unset.
     */
    private ChannelSpec makeRC2Spec() {

        ChannelSpec spec = new ChannelSpec();

        spec.setBase(this.compressor.getBase());
        spec.index = this.compressor.index;

        spec.setKind(this.compressor.kind);

        spec.setThreshold(new ForwardingPropertyWithConverter(this.compressor.getThreshold(),
                this.paramSource.named("rc5CompThr")));
        spec.setAttack(new ForwardingPropertyWithConverter(this.compressor.attack,
                this.paramSource.named("rc5CompAtt")));

        spec.setRelease(new ForwardingPropertyWithConverter(this.compressor.release,
                this.paramSource.named("rc5CompRel")));

        spec.setGain(new ForwardingPropertyWithConverter(this.britGain,
                this.paramSource.named("rc5CompGain")));
        return spec;
    }

    /**
     * Gain is the britGain model itself, the same model the RC2 builder wraps, so both variants
     * share one gain value.
     */
    private ChannelSpec makeVCASpec() {
        ChannelSpec spec = new ChannelSpec();
        spec.setBase(this.compressor.getBase());

        spec.index = this.compressor.index;
        spec.setKind(this.compressor.kind);

        spec.setThreshold(new ForwardingPropertyWithConverter(this.compressor.getThreshold(),
                this.paramSource.named("britCompThr")));

        spec.setAttack(new ForwardingPropertyWithConverter(this.compressor.attack,
                this.paramSource.named("britCompAtt")));

        spec.setRelease(new ForwardingPropertyWithConverter(this.compressor.release,
                this.paramSource.named("britCompRel")));
        spec.setRatio(new ForwardingPropertyWithConverter(this.compressor.getRatio(),
                this.paramSource.named("britCompRatio")));

        spec.setGain(this.britGain);
        return spec;
    }

    /**
     * Only threshold, ratio and gain are set; ratio is the vt1Ratio model directly.
     */
    private ChannelSpec makeOpto76Spec() {
        ChannelSpec spec = new ChannelSpec();
        spec.setBase(this.compressor.getBase());
        spec.index = this.compressor.index;
        spec.setKind(this.compressor.kind);
        spec.setThreshold(new ForwardingPropertyWithConverter(this.compressor.getThreshold(),
                this.paramSource.named("160CompThr")));
        spec.setRatio(this.vt1Ratio);
        spec.setGain(new ForwardingPropertyWithConverter(this.compressor.getGain(),
                this.paramSource.named("160CompGain")));
        return spec;
    }

    private ChannelSpec makeOpticalSpec() {
        ChannelSpec spec = new ChannelSpec();
        spec.setBase(this.compressor.getBase());
        spec.index = this.compressor.index;
        spec.setKind(this.compressor.kind);
        spec.setThreshold(new ForwardingPropertyWithConverter(this.compressor.getThreshold(),
                this.paramSource.named("fcCompThr")));
        spec.setGain(new ForwardingPropertyWithConverter(this.compressor.getGain(),
                this.paramSource.named("fcCompGain")));
        spec.setAttack(this.fcRelease);
        return spec;
    }

    /**
     * Threshold follows the peakReduction model and mode uses an inline choice type; ratio stays
     * unset.
     */
    private ChannelSpec makeTubeSpec() {
        ChannelSpec spec = new ChannelSpec();
        spec.setBase(this.compressor.getBase());

        spec.index = this.compressor.index;

        spec.setKind(this.compressor.kind);

        spec.setGain(new ForwardingPropertyWithConverter(this.compressor.getGain(), this.paramSource.named("tubeGain")));

        // The choice type is built here rather than looked up: Comp has value 0 and Limit value 1,
        // applied over the rc5Threshold model.
        spec.setMode(new ForwardingPropertyWithConverter<>(this.rc5Threshold,
                new ChoiceType("Mode", new ChoiceOption("Comp", 0, 0), new ChoiceOption("Limit", 1, 1))));

        spec.setThreshold(new ForwardingPropertyWithConverter(this.peakReduction, this.paramSource.named("peakReduc")));
        return spec;
    }

    /**
     * Ignores the sender and casts to Integer, so a model delivering another type fails here
     * before applyMode runs.
     */
    @Override public final void dataChanged( Object newValue, Object sender ) {
        applyMode((Integer) newValue);
    }
}
