package blob.ng;

import blob.model2.ValueModel;

/**
 * An equaliser with a shelf at each end and a band between: input gain, level, the band's
 * frequency, gain and slope, the shelves' frequency and gain, the output gain, the band's shape and
 * the switches of the shelves, the phase invert and the link.
 */
public class EqShelfProcessor extends EqProcessorBase {
    public ValueModel<Float> inputGain, level, frequency, gain, slope;
    public ValueModel<Float> lowFrequency, lowGain, highFrequency, highGain, outputGain;
    public ValueModel<Integer> shape;
    public ValueModel<Boolean> highEnabled, lowEnabled, invertEnabled, linkEnabled;

    @SuppressWarnings("unchecked")
    @Override
    protected ValueModel<Float>[] parameters() {
        return new ValueModel[] {
            inputGain, level, frequency, gain, slope, lowFrequency, lowGain, highFrequency,
            highGain, outputGain
        };
    }
}
