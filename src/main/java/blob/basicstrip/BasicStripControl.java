package blob.basicstrip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.state.ChannelState;
import blob.util.Pair;

/**
 * Control of one strip of a controller: the channel it belongs to, the selector that says how it
 * pairs with its neighbours, and the pair it navigates with.
 */
public abstract class BasicStripControl extends ChannelState
{
    protected final Channel channel;
    protected final ChannelController<?> controller;
    public ValueModel<Integer> selector;
    protected ValueModel<Boolean> selectorBinding;

    public BasicStripControl(final Channel channel, final ChannelController<?> controller) {
        this.channel = channel;
        this.controller = controller;
    }

    /**
     * The strip and its partner, in left-then-right order.
     */
    public abstract Pair<Channel, Channel> getNavigation();

    public Channel getChannel() {
        return channel;
    }

    public void setSelectorBinding(final ValueModel<Boolean> binding) {
        this.selectorBinding = binding;
    }

    /**
     * Marks the channel and its partner as linked or unlinked; a null partner marks the channel
     * only.
     */
    protected void setLinked(final Channel channel, final boolean linked, final Channel partner) {
        channel.linked = linked;
        if (partner != null) {
            partner.linked = linked;
        }
    }
}
