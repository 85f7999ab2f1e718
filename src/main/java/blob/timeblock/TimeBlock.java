package blob.timeblock;

import blob.block.BlockIndex;
import blob.model2.ValueModel;

/**
 * A time-based processing block: its on switch and its level, set up by init, and its other
 * values by key.
 */
public abstract class TimeBlock<T> extends BlockIndex<T> {
    public ValueModel<Boolean> toggle;
    public ValueModel<Float> level;

    public TimeBlock(T effect) {
        super(effect);
    }

    /**
     * The value under the key, or null where the block has none.
     */
    public <V> ValueModel<V> findValue(String key) {
        return getParam(key);
    }
}
