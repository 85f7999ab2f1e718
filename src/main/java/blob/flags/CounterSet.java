package blob.flags;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * The three flag words the console reports for its channels, one bit a channel, as the device's
 * tree holds them.
 */
public class CounterSet extends ControlBase {
    public final ValueModel<Integer> flagsA;
    public final ValueModel<Integer> flagsB;
    public final ValueModel<Integer> flagsC;

    public CounterSet(ValueModel<Integer> flagsA, ValueModel<Integer> flagsB, ValueModel<Integer> flagsC) {
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }
}
