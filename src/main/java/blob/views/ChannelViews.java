package blob.views;

import blob.act.TextLabel;
import blob.channel.Channel;
import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * Views that show one channel.
 */
public final class ChannelViews {

    private ChannelViews() {
    }

    /**
     * Shows the channel's label as the console reports it, over the whole bounds.
     */
    public static class ChannelView extends Effect {
        private final TextLabel label;
        private Channel channel;

        public ChannelView(ScreenManager context) {
            super(context);
            label = new TextLabel(context, "");
            addChild(label);
        }

        public Channel getChannel() {
            return channel;
        }

        public void setChannel(Channel channel) {
            this.channel = channel;
            label.bindText(channel.header.labelModel);
        }

        @Override
        public void dispose() {
            super.dispose();
            channel = null;
        }
    }
}
