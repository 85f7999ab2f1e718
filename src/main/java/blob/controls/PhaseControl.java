package blob.controls;

import blob.block.BlockIndex;

/**
 * The phase invert block of a channel; its values are added by the channel's parameter table, so init has nothing to do.
 */
public final class PhaseControl<T> extends BlockIndex<T> {
    public PhaseControl(final T channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Phase";
    }

    @Override
    public String getGroup() {
        return "Control";
    }
}
