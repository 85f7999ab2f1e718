package blob.controls;

import blob.block.BlockIndex;

/**
 * The gain block of a channel; its values are added by the channel's parameter table, so init has
 * nothing to do.
 */
public final class GainControl<T> extends BlockIndex<T> {
    public GainControl(final T channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Gain";
    }

    @Override
    public String getGroup() {
        return "Control";
    }
}
