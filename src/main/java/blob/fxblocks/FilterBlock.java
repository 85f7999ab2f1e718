package blob.fxblocks;

import blob.block.BlockIndex;

/**
 * The filter block of an effect's layout tree.
 */
public abstract class FilterBlock<T> extends BlockIndex<T> {
    public FilterBlock(T effect) {
        super(effect);
    }
}
