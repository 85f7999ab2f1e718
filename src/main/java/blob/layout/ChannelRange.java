package blob.layout;

import blob.channel.ChannelInfo;

/**
 * A range of consecutive channels: where it starts, how many channels it has and how wide it is.
 */
public class ChannelRange extends ChannelInfo {

    public ChannelRange(String label, String name, int channelId) {
        super(label, name, channelId);
    }

    public ChannelRange(String label, String name, int channelId, int busId, boolean stereo) {
        super(label, name, channelId, busId, stereo);
    }

    /**
     * A range over the same channels as the given one.
     */
    public ChannelRange(blob.routing5.Channel range) {
        super(range.label, range.name, range.channelId, range.busId, range.stereo);
        this.start = range.start;
        this.length = range.length;
    }

    public int width() {
        return getWidth();
    }
}
