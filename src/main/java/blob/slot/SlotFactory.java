package blob.slot;

import blob.assign.Assignment;
import blob.channel.Channel;
import blob.mix2.MixChannel;
import blob.mixer20.ChannelController;

/**
 * Makes the layer items of strips of a controller, and of mix channels.
 */
public final class SlotFactory {
    private final ChannelController<?> source;

    public SlotFactory(ChannelController<?> source) {
        this.source = source;
    }

    /**
     * The item of the strip that the assignment refers to, for the target mix index.
     */
    public ChannelSlot create(Assignment assignment, int index) {
        Channel channel = assignment.resolve(source.model.channelList, source);
        return new ChannelSlot(channel, new ChannelSlot.Ref(-1, assignment), index, false);
    }

    /**
     * The item of a mix channel; the layer owns it.
     */
    public static ChannelSlot forMix(MixChannel channel) {
        return new ChannelSlot(channel, new ChannelSlot.Ref(channel.mixId, null), -99, true);
    }
}
