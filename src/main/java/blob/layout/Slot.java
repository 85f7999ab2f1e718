package blob.layout;

import blob.channel.Channel;
import blob.group.ChannelGroup;

/**
 * A numbered place within a group.
 */
public class Slot {

    public int index;
    public String label;
    /**
     * The channel in the place; null while the place is empty.
     */
    public Channel channel;
    /**
     * The group the place's channel is in.
     */
    public ChannelGroup group;
    /**
     * Set while the place takes no input.
     */
    public boolean disabled;

    public Slot() {
    }

    public Slot(int index) {
        this.index = index;
    }
}
