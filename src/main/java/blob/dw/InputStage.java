package blob.dw;

import blob.channel.ChannelEntry;
import blob.input.InputSource;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;

/**
 * The input of a channel: its entries, the first of which carries the input level and switch, its
 * mono switch, its level (null where it has none) and further values by key.
 */
public class InputStage extends ControlBase {

    public final ChannelEntry[] entries;
    public final ValueModel<Boolean> mono;
    public final ValueModel<Float> level;
    /**
     * The input that feeds the channel now.
     */
    public InputSource port = new InputSource(null);

    public InputStage(String id, ChannelEntry[] entries, ValueModel<Boolean> mono, ValueModel<Float> level) {
        super(id);
        this.entries = entries;
        this.mono = mono;
        this.level = level;
    }

    public <T> ValueModel<T> param(TypedKey<T> key) {
        return getProperty(key);
    }

    /**
     * The value that selects which of the channel's inputs it takes, 0 for the first.
     */
    public ValueModel<Integer> selector() {
        return param(ParamIds.Slot.SELECT);
    }
}
