package blob.controls;

import blob.block.BlockIndex;

/**
 * The on/off switch block of a channel; its values are added by the channel's parameter table, so init has nothing to do.
 */
public final class OnOffControl<T> extends BlockIndex<T> {
    public OnOffControl(final T channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "On/Off";
    }

    @Override
    public String getGroup() {
        return "Control";
    }
}
