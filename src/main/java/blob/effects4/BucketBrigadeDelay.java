/*
 * Maps the delay effect's device parameter slots to named controls. These are frequency filters,
 * damping choices, distortion, and left and right taps. The right tap follows the left tap through
 * the Link toggle, and both taps can be bound to device.sharedState through the Global toggle.
 * Three nested FrequencySpec subclasses give the label and range of each frequency control.
 */
package blob.effects4;

import blob.choice.ChoiceOption;
import blob.effect.EffectModel;
import blob.effect.EffectSpecs;
import blob.link.ParamRef;
import blob.model2.ValueModel;
import blob.spec.ChoiceSpec;
import blob.spec.FrequencySpec;
import blob.unit.EffectUnit;

public final class BucketBrigadeDelay extends EffectModel<EffectUnit> {

    public BucketBrigadeDelay(EffectUnit audioDevice) {
        super(audioDevice);
    }

    @Override
    public final void build() {
        put("delayWidth", device.params[3].knob("Width"));
        // Lo Cut and Lo Damp (slot 8) share LabeledRangeParam, so both span 20 to 8000.
        put("lc", device.params[5].param(new LabeledRangeParam("Lo Cut")));
        put("hi", device.params[6].param(new HiCutParam()));

        ValueModel<Boolean> bg = device.params[16].toggle("Global");
        ValueModel<Boolean> ll = device.params[4].toggle("Link");
        ValueModel tapLSource = device.params[0].param(new EffectSpecs.TapSpec("L"));

        // tapL is built and wrapped before tapR, because tapR's link needs tapL as its target.
        ParamRef tapL = new ParamRef<>(tapLSource);
        tapL.bindGlobal(bg, device.sharedState);
        put("tapL", tapL);

        ValueModel tapRSource = device.params[1].param(new EffectSpecs.TapSpec("R"));
        ParamRef tapR = new ParamRef<>(tapRSource);
        // the right tap follows the left one while "Link" is on
        tapR.linkTo(ll, tapL);
        // The global binding applies to tapR as well as tapL, using the same toggle and shared
        // state.
        tapR.bindGlobal(bg, device.sharedState);
        put("tapR", tapR);
        put("linkLr", ll);

        put("global", bg);
        put("distortion", device.params[10].toggle("Distortion"));
        put("distLevel", device.params[2].range("Level", 1, 27, 0.5f, false, "", 0, 0.50f));

        // One option array serves both damping-slope choices, so Lo Damp and Hi Damp offer the
        // same three slopes.
        ChoiceOption[] loptions = {
                new ChoiceOption("Shelf 3dB", 0, 0),
                new ChoiceOption("Shelf 12dB", 1, 1),
                new ChoiceOption("Cut 12dB", 2, 2)
        };

        put("loDampSlope", device.params[11].choice(new ChoiceSpec("Lo Damp", loptions, 0)));
        put("hiDampSlope", device.params[12].choice(new ChoiceSpec("Hi Damp", loptions, 0)));

        put("loDamp", device.params[8].param(new LabeledRangeParam("Lo Damp")));
        put("hiDamp", device.params[7].param(new HiDampParam()));
    }

    @Override
    public final String name() {
        return "Bucket Brigade";
    }

    @Override
    public final String category() {
        return "Delay";
    }

    /**
     * A frequency spec spanning 20 to 8000, whose label comes from the caller.
     */
    static final class LabeledRangeParam extends FrequencySpec {
        private final String label;

        public LabeledRangeParam(String label) {
            super(20f, 8000f);
            this.label = label;
        }

        @Override
        public final String label() {
            return label;
        }
    }


    /**
     * Spans 400 to 20000 with a fixed Hi-Cut label.
     */
    static final class HiCutParam extends FrequencySpec {
        public HiCutParam() {
            super(400f, 20_000f);
        }

        @Override
        public final String label() {
            return "Hi-Cut";
        }
    }

    /**
     * Spans 1000 to 20000, higher at the low end than the Lo Damp range.
     */
    static final class HiDampParam extends FrequencySpec {
        public HiDampParam() {
            super(1000f, 20_000f);
        }

        @Override
        public final String label() {
            return "Hi Damp";
        }
    }
}
