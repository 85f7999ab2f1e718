package blob.channel;

import blob.layout.Slot;

/**
 * A channel's numbered place within the group that holds it.
 */
public class ChannelPosition extends Slot {
    public final Channel group;

    public ChannelPosition(int index, Channel group) {
        super(index);
        this.group = group;
    }
}
