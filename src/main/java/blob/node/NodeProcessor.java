package blob.node;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.route.Send;
import blob.widget.Widget;

/**
 * Keeps the view of a strip node up to date with the channel shown in the strip.
 */
public abstract class NodeProcessor<T extends Widget>
{
    protected final T view;
    protected final NodeBase<?> node;

    public NodeProcessor(final T view, final NodeBase<?> node)
    {
        this.view = view;
        this.node = node;
    }

    /**
     * Shows the channel, the send it is seen through and the strip's index.
     */
    public abstract void update(Channel channel, Send result, int index, ChannelController<?> controller);

    public final void refresh(final Channel channel, final Send result, final int index, final ChannelController<?> controller)
    {
        update(channel, result, index, controller);
    }
}
