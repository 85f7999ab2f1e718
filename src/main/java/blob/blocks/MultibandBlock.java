package blob.blocks;

import blob.block.BlockIndex;

/**
 * The multiband block of the layout tree.
 */
public abstract class MultibandBlock<T> extends BlockIndex<T> {
    public MultibandBlock(T effect) {
        super(effect);
    }
}
