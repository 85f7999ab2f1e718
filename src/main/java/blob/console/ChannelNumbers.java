package blob.console;

import blob.channel.Channel;
import blob.device.BaseDevice;

/**
 * The numbers a console gives its channels: the inputs (types 0 and 1) are counted from the
 * start of the console, the mix channels from the end of the inputs; a stereo channel takes two
 * numbers.
 */
public final class ChannelNumbers {
    private final BaseDevice model;

    public ChannelNumbers(BaseDevice model) {
        this.model = model;
    }

    /**
     * The console-wide number of the channel of the index in the group.
     */
    public int getChannelCount(Channel group, int ch) {
        return group.offset + ch * (group.stereo ? 2 : 1);
    }

    /**
     * The number of the channel of the index in the group among the mix channels.
     */
    public int getChannelIndex(Channel group, int ch) {
        return getChannelCount(group, ch) - inputWidth();
    }

    private int inputWidth() {
        int width = 0;
        for (Channel strip : model.getStrips()) {
            if (strip.type == 0 || strip.type == 1) {
                width += strip.getWidth();
            }
        }
        return width;
    }
}
