package blob.node;

import blob.channel.Channel;
import blob.control.BaseControl;
import blob.mixer20.ChannelController;
import blob.pan.PanResult;
import blob.widget.Widget;

/**
 * Keeps the view of a strip item up to date with the channel shown in the strip.
 */
public abstract class NodeProcessor<T extends Widget>
{
    public final T view;
    protected final BaseControl<?> node;
    /**
     * False while the view is still loading.
     */
    protected boolean active = true;
    /**
     * Told each time the view is ready.
     */
    public Runnable callback;

    private Channel channel;
    private PanResult result;
    private int index;
    private ChannelController<?> controller;

    public NodeProcessor(final T view, final BaseControl<?> node)
    {
        this.view = view;
        this.node = node;
    }

    public BaseControl<?> getNode()
    {
        return this.node;
    }

    /**
     * Shows the channel, what it is resolved to and the strip's index.
     */
    public abstract void update(Channel channel, PanResult result, int index, ChannelController<?> controller);

    /**
     * Takes a new channel and shows it.
     */
    public void bindChannel(final Channel channel, final PanResult result, final int index, final ChannelController<?> controller)
    {
        this.channel = channel;
        this.result = result;
        this.index = index;
        this.controller = controller;
        update(channel, result, index, controller);
        ready();
    }

    /**
     * Shows the bound channel again and reports the view ready.
     */
    public void refresh()
    {
        if (channel != null)
        {
            update(channel, result, index, controller);
        }
        ready();
    }

    public boolean isReady()
    {
        return active;
    }

    private void ready()
    {
        active = true;
        if (callback != null)
        {
            callback.run();
        }
    }
}
