package blob.ng;

import blob.model2.ValueModel;

/**
 * A notch filter with a main notch and a low and a high one: frequency, depth and width of each,
 * the mix, the input and output gains, and the switches of the level, the low and high notches and
 * the automatic mode.
 */
public class EqNotchProcessor extends EqProcessorBase {
    public ValueModel<Float> mix, frequency, depth, width;
    public ValueModel<Float> lowFrequency, lowDepth, lowWidth;
    public ValueModel<Float> highFrequency, highDepth, highWidth;
    public ValueModel<Float> inputGain, outputGain;
    public ValueModel<Boolean> level, lowEnabled, highEnabled, autoEnabled;

    @SuppressWarnings("unchecked")
    @Override
    protected ValueModel<Float>[] parameters() {
        return new ValueModel[] {
            mix, frequency, depth, width, lowFrequency, lowDepth, lowWidth, highFrequency, highDepth,
            highWidth, inputGain, outputGain
        };
    }
}
