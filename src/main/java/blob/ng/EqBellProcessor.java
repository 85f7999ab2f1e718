package blob.ng;

import blob.model2.ValueModel;

/**
 * A compressor with a bell band above and below: ratio, threshold and gain of each band, and the
 * compressor's own ratio, attack, threshold, release, makeup, mix, output and knee.
 */
public class EqBellProcessor extends EqProcessorBase {
    public ValueModel<Boolean> enabled;
    public ValueModel<Float> lowRatio, lowThreshold, lowGain;
    public ValueModel<Float> highRatio, highThreshold, highGain;
    public ValueModel<Float> ratio, attack, threshold, release, makeup, mix, output, knee;

    @SuppressWarnings("unchecked")
    @Override
    protected ValueModel<Float>[] parameters() {
        return new ValueModel[] {
            lowRatio, lowThreshold, lowGain, highRatio, highThreshold, highGain,
            ratio, attack, threshold, release, makeup, mix, output, knee
        };
    }
}
