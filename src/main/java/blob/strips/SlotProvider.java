package blob.strips;

/**
 * Provides the view slot for a channel.
 */
public interface SlotProvider {

    /**
     * Returns the view slot for the channel and type.
     */
    public blob.view.ViewSlot slotFor(blob.mix.MixChannel slot, int fixedType);
}
