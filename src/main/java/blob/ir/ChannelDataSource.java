package blob.ir;

import blob.channel.Channel;
import blob.taps.TapProvider;
import blob.taps.TapSlot;

/**
 * The taps of one channel, every send slot it has, whichever channel a view asks for.
 */
public final class ChannelDataSource implements TapProvider {
    private final Channel channel;

    public ChannelDataSource(Channel channel) {
        this.channel = channel;
    }

    @Override
    public TapSlot[] getTaps(Channel ignored) {
        if (channel.taps == null) return new TapSlot[0];
        return channel.taps.slots.clone();
    }
}
