package blob.blocks;

import blob.block.BlockIndex;

/**
 * The control insert block of a mixer layout.
 */
public abstract class BlockI<T> extends BlockIndex<T> {
    public BlockI(T effect) {
        super(effect);
    }
}
