package blob.bank;

/**
 * A named run of the console's channels: the first channel's index and how many follow.
 */
public class ChannelBank {
    public final String name;
    public final int firstChannel;
    public final int channelCount;

    public ChannelBank(String name, int firstChannel, int channelCount) {
        this.name = name;
        this.firstChannel = firstChannel;
        this.channelCount = channelCount;
    }

    /**
     * Whether the channel index lies in the bank.
     */
    public boolean contains(int channelIndex) {
        return channelIndex >= firstChannel && channelIndex < firstChannel + channelCount;
    }
}
