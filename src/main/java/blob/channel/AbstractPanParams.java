package blob.channel;

import blob.mixer9.MixerLayout;

/**
 * The addresses of a pan block, placed at a base address in the layout.
 */
public abstract class AbstractPanParams {
    protected final MixerLayout layout;
    public final int address;

    public AbstractPanParams(MixerLayout layout, int address) {
        this.layout = layout;
        this.address = address;
    }

    public abstract int startAddress();

    public abstract int levelAddress();
}
