package blob.channel;

import blob.mixer9.MixerLayout;

/**
 * The addresses of a channel's send block, placed at a base address in the layout.
 */
public abstract class AbstractSendParams {
    protected final MixerLayout layout;
    protected final Channel channel;
    public final int address;

    public AbstractSendParams(MixerLayout layout, Channel channel, int address) {
        this.layout = layout;
        this.channel = channel;
        this.address = address;
    }

    public abstract int startAddress();

    public abstract int levelAddress();

    public abstract int sendAddress(int i);

    public abstract int muteAddress(int i);
}
