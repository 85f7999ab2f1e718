package blob.blocks;

import blob.block.BlockIndex;

/**
 * The transient shaper block of the layout tree.
 */
public abstract class TransientBlock<T> extends BlockIndex<T> {
    public TransientBlock(T effect) {
        super(effect);
    }
}
