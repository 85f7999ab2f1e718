package blob.slot;

import blob.assign.Assignment;
import blob.channel.Channel;

/**
 * One item of a layer: the channel it shows, the reference it is saved under, and the target
 * mix it shows the channel for (-99 for any).
 */
public class ChannelSlot {

    /**
     * What a slot is saved as: the id of a mix channel, or the assignment of a strip.
     */
    public static final class Ref {
        public final int channelId;
        public final Assignment assignment;

        public Ref(int channelId, Assignment assignment) {
            this.channelId = channelId;
            this.assignment = assignment;
        }
    }

    public Channel channel;
    public final Ref ref;
    public final int index;
    private final boolean owned;

    public ChannelSlot(Channel channel, Ref ref, int index, boolean owned) {
        this.channel = channel;
        this.ref = ref;
        this.index = index;
        this.owned = owned;
    }

    /**
     * Whether the layer owns the channel, as it owns the mix channels made for it.
     */
    public boolean isOwned() {
        return owned;
    }
}
