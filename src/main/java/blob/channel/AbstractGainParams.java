package blob.channel;

/**
 * The addresses of a gain block; one made from another keeps that one as its source.
 */
public abstract class AbstractGainParams {
    protected final AbstractGainParams source;

    public AbstractGainParams(AbstractGainParams source) {
        this.source = source;
    }

    public abstract int startAddress();

    public abstract int muteAddress(int i);
}
