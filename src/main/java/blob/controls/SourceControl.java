package blob.controls;

import blob.block.BlockIndex;

/**
 * The source select block of a channel; its values are added by the channel's parameter table, so init has nothing to do.
 */
public final class SourceControl<T> extends BlockIndex<T> {
    public SourceControl(final T channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Source";
    }

    @Override
    public String getGroup() {
        return "Control";
    }
}
