package blob.ng;

import blob.model2.ValueModel;

/**
 * A band pass: frequency, slope and resonance of its low and high edge, the output gain, the level
 * and the filter mode.
 */
public class EqPassProcessor extends EqProcessorBase {
    public ValueModel<Float> lowFrequency, lowSlope, lowResonance;
    public ValueModel<Float> highFrequency, highSlope, highResonance;
    public ValueModel<Float> outputGain, level;
    public ValueModel<Integer> mode;

    @SuppressWarnings("unchecked")
    @Override
    protected ValueModel<Float>[] parameters() {
        return new ValueModel[] {
            lowFrequency, lowSlope, lowResonance, highFrequency, highSlope, highResonance,
            outputGain, level
        };
    }
}
