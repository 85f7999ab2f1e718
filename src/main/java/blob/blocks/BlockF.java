package blob.blocks;

import blob.block.BlockIndex;

/**
 * The fourth auxiliary insert block of a mixer layout.
 */
public abstract class BlockF<T> extends BlockIndex<T> {
    public BlockF(T effect) {
        super(effect);
    }
}
