package blob.model;

import blob.compressor.ExtendedCompressor;
import blob.model2.ValueModel;
import blob.state.ProcessorState;

/**
 * A compressor: threshold, ratio, knee, attack, release and make-up gain on top of the dynamics
 * processor.
 */
public class Compressor extends ExtendedCompressor {
    public static final int KIND = 2;

    public Compressor(ProcessorState state) {
        super(state, KIND);
    }

    public void setGain(ValueModel<Float> gain) {
        putParam("gain", gain);
    }
}
