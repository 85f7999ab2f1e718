package blob.clipboard;

import blob.mix.ChannelState;
import blob.param.ParamFactory;

/**
 * What a copy goes to: its value is a mask with one bit for each part of a channel to copy, all
 * set at first, and it keeps the index that was last picked. The channel the copy comes from is
 * the one the mixer's channel state has selected.
 */
public final class SelectionState extends ParamFactory<Integer> {
    private final ChannelState channelState;
    private int selectedIndex = -1;

    public SelectionState(ChannelState channelState) {
        super(-1);
        this.channelState = channelState;
    }

    public void select(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
