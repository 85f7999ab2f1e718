package blob.output;

import blob.model2.ValueModel;

/**
 * A stereo bus of an output section: its switch, level, balance and the first output it feeds.
 */
public abstract class OutputBus {
    public final ValueModel<Boolean> enabled;
    public final ValueModel<Float> level;
    public final int output;
    private ValueModel<Float> balance;

    public OutputBus(ValueModel<Boolean> enabled, ValueModel<Float> level, int output) {
        this.enabled = enabled;
        this.level = level;
        this.output = output;
    }

    /**
     * The name shown for the bus.
     */
    public abstract String label();

    public void setBalance(ValueModel<Float> balance) {
        this.balance = balance;
    }
}
