package blob.control;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.pan.PanResult;
import blob.widget.Widget;

/**
 * Connects the widget of a strip control to the channel the strip shows.
 */
public abstract class ControlHandler<W extends Widget> {
    protected final W target;
    protected final BaseControl<?> control;
    protected boolean active = true;

    private Channel channel;
    private PanResult pan;
    private int meterMode;
    private ChannelController<?> controller;

    public ControlHandler(W target, BaseControl<?> control) {
        this.target = target;
        this.control = control;
    }

    /**
     * Takes a new channel and shows it.
     */
    public void bindChannel(Channel c, PanResult pan, int meterMode, ChannelController<?> ctx) {
        this.channel = c;
        this.pan = pan;
        this.meterMode = meterMode;
        this.controller = ctx;
        active = true;
        updateChannel(c, pan, meterMode, ctx);
    }

    public abstract void updateChannel(Channel c, PanResult pan, int meterMode, ChannelController<?> ctx);

    /**
     * Shows the bound channel again; does nothing before a channel is bound.
     */
    public void refresh() {
        if (channel != null) {
            updateChannel(channel, pan, meterMode, controller);
        }
    }
}
