package blob.controls;

import blob.block.BlockIndex;

/**
 * The solo control block of a channel; its values are added by the channel's parameter table, so init has nothing to do.
 */
public final class SoloControl<T> extends BlockIndex<T> {
    public SoloControl(final T channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Solo";
    }

    @Override
    public String getGroup() {
        return "Control";
    }
}
