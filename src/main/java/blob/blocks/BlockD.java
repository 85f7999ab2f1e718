package blob.blocks;

import blob.block.BlockIndex;

/**
 * The second auxiliary insert block of a mixer layout.
 */
public abstract class BlockD<T> extends BlockIndex<T> {
    public BlockD(T effect) {
        super(effect);
    }
}
