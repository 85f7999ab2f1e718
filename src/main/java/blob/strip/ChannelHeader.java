package blob.strip;

import blob.act.TextLabel;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;

/**
 * Header above a channel's panel: shows the name of the channel it is bound to.
 */
public class ChannelHeader extends TextLabel {
    public Channel pendingEvent;
    public ChannelController<?> pendingOutcome;

    public ChannelHeader(ScreenManager screenManager) {
        super(screenManager, "");
    }

    public void bind(Channel channel) {
        pendingEvent = channel;
        // Registered with the channel, whose name relay binds it again on a rename.
        if (channel != null && !channel.listeners.contains(this)) channel.listeners.add(this);
        setText(channel != null ? channel.toString() : "");
    }

    public void process(Channel channel, ChannelController<?> controller) {
        pendingOutcome = controller;
        bind(channel);
    }
}
