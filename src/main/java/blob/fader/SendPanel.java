package blob.fader;

import blob.channel.Channel;
import blob.section.SectionBuilder;
import blob.taps.TapSlot;

/**
 * Builds the send slots that a module has towards one channel, a slot for each offset in it.
 */
public abstract class SendPanel<M> extends SectionBuilder<TapSlot, M> {
    protected final Channel channel;

    public SendPanel(M module, Channel channel) {
        super(module);
        this.channel = channel;
    }

    /**
     * The send slots towards the channel a route leads to.
     */
    public SendPanel(M module, blob.routing5.Channel channel) {
        this(module, (Channel) channel);
    }

    public abstract TapSlot createSendElement(int offset);
}
