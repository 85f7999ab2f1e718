package blob.channel;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * A bit mask of channel sections, kept in a source model and held to the bits that are available.
 */
public class ChannelMaskModel extends ParamFactory<Integer> {
    private final ValueModel<Integer> source;
    private int available = -1;

    public ChannelMaskModel(ValueModel<Integer> source) {
        super(source.getValue());
        this.source = source;
    }

    public final Integer get() {
        return getValue();
    }

    @Override
    public Integer getValue() {
        Integer mask = source.getValue();
        return mask == null ? 0 : mask & available;
    }

    public final void set(int mask) {
        update(mask, this);
    }

    @Override
    public void update(Integer mask, Object origin) {
        source.update(mask, origin);
        super.update(getValue(), origin);
    }

    /**
     * Sets the bits the mask may use; other bits read as cleared.
     */
    public final void setAvailable(Integer bits, Object origin) {
        available = bits;
        notifyUpdate(getValue(), origin);
    }
}
