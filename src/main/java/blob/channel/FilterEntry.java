package blob.channel;

import blob.model2.ValueModel;

/**
 * A filter band with no owner whose type choice, where it has one, is a parameter of its own.
 */
public abstract class FilterEntry extends ChannelUnit {
    public FilterEntry() {
        super(-1, null);
    }

    /**
     * The parameter of the type choice, or null where the band has none.
     */
    public abstract ValueModel<Integer> getTypeParam();
}
