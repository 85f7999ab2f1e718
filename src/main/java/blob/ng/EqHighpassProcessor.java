package blob.ng;

import blob.model2.ValueModel;

/**
 * A delay with a high pass and a low pass on its repeats: level, time, feedback, the cuts, spread,
 * modulation, tone and the input and output gains, and the sync and ping-pong switches.
 */
public class EqHighpassProcessor extends EqProcessorBase {
    public ValueModel<Float> level, time, feedback, lowCut, spread, highCut;
    public ValueModel<Float> modRate, tone, modDepth, inputGain, outputGain;
    public ValueModel<Boolean> syncEnabled;
    public ValueModel<Boolean> pingPong;

    @SuppressWarnings("unchecked")
    @Override
    protected ValueModel<Float>[] parameters() {
        return new ValueModel[] {
            level, time, feedback, lowCut, spread, highCut, modRate, tone, modDepth, inputGain,
            outputGain
        };
    }
}
