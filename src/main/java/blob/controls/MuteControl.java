package blob.controls;

import blob.block.BlockIndex;

/**
 * The mute control block of a channel; its values are added by the channel's parameter table, so init has nothing to do.
 */
public final class MuteControl<T> extends BlockIndex<T> {
    public MuteControl(final T channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Mute";
    }

    @Override
    public String getGroup() {
        return "Control";
    }
}
