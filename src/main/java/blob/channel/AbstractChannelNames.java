package blob.channel;

import blob.mixer9.MixerLayout;

/**
 * The addresses of one channel's blocks in the layout, and the names of the addresses that its
 * controls read.
 */
public abstract class AbstractChannelNames {
    protected final int channelIndex;
    protected final MixerLayout layout;

    public AbstractChannelNames(int channelIndex, MixerLayout layout) {
        this.channelIndex = channelIndex;
        this.layout = layout;
    }

    public abstract int startAddress();

    public abstract int levelAddress();

    public abstract int panAddress();

    public abstract int sendAddress(int i);

    public abstract int muteAddress(int i);

    public abstract int linkAddress(int i);

    public abstract String sourceName(int i);

    public abstract String gainName(int i);

    public abstract String modeName(int i);

    public abstract String stateName(int i);

    /**
     * The name under which the value at an address is sent: the address in hex.
     */
    public String nameAt(int address) {
        return Integer.toHexString(address);
    }
}
