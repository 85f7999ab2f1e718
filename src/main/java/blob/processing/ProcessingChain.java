package blob.processing;

import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * The signal chain of a channel: its input trim (absent on channels without one), its level, its
 * active switch and the taps that feed other buses.
 */
public class ProcessingChain {

    public ValueModel<Float> trim;
    public ValueModel<Float> level;
    public ValueModel<Boolean> active;
    public TapSlot[] taps = new TapSlot[0];
}
