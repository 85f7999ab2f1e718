package blob.strips;

/**
 * Provides the view slot for a channel.
 */
public interface SlotProvider {

    /**
     * Returns the value the cell of the channel at the index shows.
     */
    public blob.param.ParamFactory slotFor(blob.channel.Channel channel, int index);
}
