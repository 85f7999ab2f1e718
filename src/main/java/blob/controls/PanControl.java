package blob.controls;

import blob.block.BlockIndex;

/**
 * The pan control block of a channel; its values are added by the channel's parameter table, so init has nothing to do.
 */
public final class PanControl<T> extends BlockIndex<T> {
    public PanControl(final T channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Pan";
    }

    @Override
    public String getGroup() {
        return "Control";
    }
}
