package blob.slot;

/**
 * A blank item of a layer: it holds a place and shows no channel.
 */
public final class EmptyEntry extends ChannelSlot {
    public EmptyEntry() {
        super(null, new Ref(-1, null), -1, false);
    }
}
