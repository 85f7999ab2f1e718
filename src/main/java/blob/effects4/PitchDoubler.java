/*
 * Builds a two-voice pitch doubler. Both PitchDoublerVoice objects sit under one TypedNode, which
 * is added as a nested section, and a shared Width knob uses slot 8. Each voice takes its slots at
 * offsets from its index, so the two voices interleave over the parameter array. PitchOffsetParam
 * maps a -100 to 100 pitch value to and from the normalized range.
 */
package blob.effects4;

import blob.calc.Conversion;
import blob.el.Flags;
import blob.device.ParamDevice;
import blob.effect.EffectModel;
import blob.keys.ParamKeys;
import blob.em.NodeMarker;
import blob.ef.FloatParam;
import blob.spec.LevelSpec;
import blob.timing.TimeRangeSpec;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;
import blob.device.ParamDevice;

public final class PitchDoubler extends EffectModel<ParamDevice<?>> {

    public PitchDoubler(ParamDevice<?> d) {
        super(d);
    }

    @Override
    public final void build() {
        TypedNode<NodeMarker> voices = new TypedNode<>(NodeMarker.class);

        PitchDoublerVoice voice1 = new PitchDoublerVoice(device, 0);
        voice1.getAttributes().label = "Voice 1";
        // The second argument false is passed for both voices alike.
        voices.addChild(voice1, false);

        PitchDoublerVoice voice2 = new PitchDoublerVoice(device, 1);
        voice2.getAttributes().label = "Voice 2";
        voices.addChild(voice2, false);

        addSection(voices, Flags.NESTED);

        put("w", device.params[8].knob("Width"));
    }

    @Override
    public final String name() {
        return "Pitch Doubler";
    }

    @Override
    public final String category() {
        return "Pitch";
    }


    public static final class PitchDoublerVoice extends ControlBase implements NodeMarker {
        /**
         * voiceIndex is 0 or 1 and each offset is even. Voice 1 therefore uses slots 0, 2, 4, 6,
         * 10 and 12, and voice 2 uses slots 1, 3, 5, 7, 11 and 13.
         */
        public PitchDoublerVoice(ParamDevice<?> device, int voiceIndex) {
            put("t", device.params[voiceIndex + 0].param(new TimeRangeSpec(1200, 48000)));

            put("pitch", device.params[voiceIndex + 12].param(new PitchOffsetParam()));
            put(ParamKeys.LEVEL, device.params[voiceIndex + 2].param(new LevelSpec("Level", -100, 0, 0.5f, 1)));
            put("modOn", device.params[voiceIndex + 10].toggle("Pitch Mod"));
            put("mpR", device.params[voiceIndex + 4].knob("Rate"));
            put("mpD", device.params[voiceIndex + 6].range("Depth", 0, 100, 1, false, "", 0, 0.5f));
        }
    }

    static final class PitchOffsetParam extends FloatParam {
        public PitchOffsetParam() {
            super(-100f, 100f, 1, "", 0);
        }

        @Override
        public final String label() {
            return "Pitch";
        }

        /**
         * Subtracts the offset from Conversion.convert(0f) before normalizing. fromNormalized adds
         * the same offset back, so the two methods invert each other.
         */
        @Override
        public final float toNormalized(float unit) {
            return valueToNormalized(unit - Conversion.convert(0f));
        }

        @Override
        public final float fromNormalized(float normal) {
            return normalizedToValue(normal) + Conversion.convert(0f);
        }
    }
}
