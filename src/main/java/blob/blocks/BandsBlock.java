package blob.blocks;

import blob.block.BlockIndex;

/**
 * The band filter block of the layout tree.
 */
public abstract class BandsBlock<T> extends BlockIndex<T> {
    public BandsBlock(T effect) {
        super(effect);
    }
}
