package blob.blocks;

import blob.block.BlockIndex;

/**
 * The limiter block of the layout tree.
 */
public abstract class LimiterBlock<T> extends BlockIndex<T> {
    public LimiterBlock(T effect) {
        super(effect);
    }
}
